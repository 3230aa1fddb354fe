/*
 * Read-only land counts plus two mutable fields, applyFarmResp and progress, settable after
 * creation.
 */
package com.jy.nongchang.bean

data class ExtraFarmRuleResp(
    val done_num: Int,
    val land_id: Int,
    val level: Int,
    val need_num: Int,
    val reward_num: String,
    var applyFarmResp: ApplyFarmResp,
    var progress: Float
)
