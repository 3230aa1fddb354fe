/*
 * Reward result fields, each defaulting to zero or an empty string.
 */
package com.jy.game.bean.common

data class TaskRewardResp(val amount: Int = 0, val medal_num: Int = 0, val can_grant: Int = 0, val desc: String = "")
