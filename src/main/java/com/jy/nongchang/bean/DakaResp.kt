/*
 * Gson maps the snake_case keys exchange and red_target_info onto these camelCase properties.
 */
package com.jy.nongchang.bean

import com.google.gson.annotations.SerializedName

data class DakaResp(
    @SerializedName("exchange")
    val exchange: List<Exchange>,
    @SerializedName("red_target_info")
    val redTargetInfo: RedTargetInfo,
)
