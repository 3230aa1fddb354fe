/*
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 */
package com.jy.game.bean

import com.google.gson.annotations.SerializedName

/**
 * isShowFooter is mutable and unannotated, so Gson matches it only by field name.
 */
data class YesterCashItem(
    @SerializedName("avatar") val avatar: String = "",
    @SerializedName("balance") val balance: String = "",
    @SerializedName("nickname") val nickname: String = "",
    @SerializedName("rank") val rank: Int = 0,
    @SerializedName("sum_point") val sumPoint: Int = 0,
    var isShowFooter: Boolean = false
)
