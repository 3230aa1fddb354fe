/*
 * Gson maps snake_case JSON keys onto camelCase fields; memberRedNum is mutable, dailyRedNum stays
 * a string.
 */
package com.jy.nongchang.bean

import com.google.gson.annotations.SerializedName

data class RedTargetInfo(
    @SerializedName("active_days")
    val activeDays: Int,
    @SerializedName("daily_red_num")
    val dailyRedNum: String,
    @SerializedName("member_red_num")
    var memberRedNum: Int
)
