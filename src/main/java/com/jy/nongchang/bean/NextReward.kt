/*
 * Holds a reward level's receive time, is_receive value and remaining seconds.
 */
package com.jy.nongchang.bean

data class NextReward(
    val can_receive_time: Long,
    val is_receive: Int,
    val level: Int,
    val surplus_second: Int  //距离领取时间剩余秒数
)
