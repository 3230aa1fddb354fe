/*
 * Gson model of red-pack counts: the daily count arrives as a string, the member count as an int.
 */
package com.jy.game.bean

import com.google.gson.annotations.SerializedName

data class RedTargetInfo(
    @SerializedName("daily_red_num")
    val dailyRedNum: String,
    @SerializedName("member_red_num")
    val memberRedNum: Int
)
