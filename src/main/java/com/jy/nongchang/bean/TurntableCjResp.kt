/*
 * Carries one result: free and remaining counts, a prize id, an amount as text, a time and two
 * type codes.
 */
package com.jy.nongchang.bean

import com.google.gson.annotations.SerializedName

data class TurntableCjResp(
    @SerializedName("free_num")
    val freeNum: Int,
    @SerializedName("surplus_num")
    val surplus_num: Int,
    @SerializedName("prize_id")
    val prizeId: Int,
    @SerializedName("amount")
    val amount: String,
    @SerializedName("time")
    val time: Long,
    @SerializedName("type")
    val type: Int,
    @SerializedName("extra_type")
    val zhongziType: Int
)
