/*
 * Turntable draw result; Gson maps snake_case keys such as free_num and prize_id onto camelCase
 * properties, while amount stays a String.
 */
package com.jy.game.bean.common

import com.google.gson.annotations.SerializedName

data class TurntableCjResp(
    @SerializedName("free_num") val freeNum: Int,
    @SerializedName("surplus_num") val surplus_num: Int,
    @SerializedName("prize_id") val prizeId: Int,
    @SerializedName("amount") val amount: String,
    @SerializedName("time") val time: Long,
    @SerializedName("type") val type: Int)
