/*
 * Holds two Int totals, currency and fruits, as read-only values.
 */
package com.jy.nongchang.bean

data class HavingResp(
    val currency: Int,
    val fruits: Int
)
