/*
 * Groups bonus_num, a MemberFruits bonus_seed, bonus_type and jian_ge as read-only values.
 */
package com.jy.nongchang.bean

data class Bonus(
    val bonus_num: Int,
    val bonus_seed: MemberFruits,
    val bonus_type: String,
    val jian_ge: Int
)
