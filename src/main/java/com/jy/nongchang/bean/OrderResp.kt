/*
 * Combines bonus, status and level integers with MemberFruits and Rule objects.
 */
package com.jy.nongchang.bean

data class OrderResp(
    val bonus: Int,
    val member_fruits: MemberFruits,
    val rule: Rule,
    val status: Int,
    val level: Int
)
