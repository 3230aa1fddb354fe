/*
 * Wraps a single integer, send_num, as a one-field response record.
 */
package com.jy.nongchang.bean

data class SeeVideoSendSpeedResp(
    val send_num: Int
)
