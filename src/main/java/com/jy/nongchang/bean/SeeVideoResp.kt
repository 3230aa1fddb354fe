/*
 * Pairs a gold count with a RedTargetInfo object in one response record.
 */
package com.jy.nongchang.bean

data class SeeVideoResp(
    val gold_num: Int,
    val red_target_info: RedTargetInfo
)
