/*
 * Only amount can be reassigned, and the defaults let every argument be omitted.
 */
package com.jy.common.resp

data class TaskRewardResp constructor(
    var amount: Int = 0,
    val medal_num: Int = 0,
    val can_grant: Int = 0,
    val desc: String = ""
)
