/*
 * Gson reads the amount and water_drop integers under matching JSON key names.
 */
package com.jy.nongchang.bean

import com.google.gson.annotations.SerializedName

data class RewardResp(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("water_drop")
    val water_drop: Int)
