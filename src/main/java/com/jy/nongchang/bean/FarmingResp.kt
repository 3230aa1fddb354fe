/*
 * Wraps a single maturity_time value kept as a String.
 */
package com.jy.nongchang.bean

data class FarmingResp(
    val maturity_time: String
)
