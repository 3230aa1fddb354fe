/*
 * Immutable pair of Int counts: invited_num and need_invite.
 */
package com.jy.nongchang.bean

data class ApplyFarmResp(
    val invited_num: Int,
    val need_invite: Int
)
