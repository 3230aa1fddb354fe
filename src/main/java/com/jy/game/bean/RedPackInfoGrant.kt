/*
 * Gson model of a red-pack grant, pairing the granted and summed balances, both kept as strings,
 * with a nested RedTargetInfo.
 */
package com.jy.game.bean

import com.google.gson.annotations.SerializedName

data class RedPackInfoGrant(
    @SerializedName("coin_id")
    val coin_id: String,
    @SerializedName("grant_balance")
    val grantBalance: String,
    @SerializedName("redTargetInfo")
    val redTargetInfo: RedTargetInfo,
    @SerializedName("sum_balance")
    val sumBalance: String,
)
