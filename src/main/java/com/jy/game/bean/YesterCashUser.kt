/*
 * Unlike YesterCashItem, no field has a default, and the summed balance is an Int.
 */
package com.jy.game.bean

import com.google.gson.annotations.SerializedName

data class YesterCashUser(
    @SerializedName("avatar") val avatar: String,
    @SerializedName("nickname") val nickname: String,
    @SerializedName("rank") val rank: Int,
    @SerializedName("sum_balance") val sumBalance: Int,
    @SerializedName("sum_point") val sumPoint: Int
)
