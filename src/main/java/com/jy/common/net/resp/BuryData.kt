package com.jy.common.net.resp

/**
 * bury_data: which tracking points (0/1) the server wants uploaded.
 */
data class BuryData(
    val request: Int,
    val request_success: Int,
    val request_failed: Int,
    val skip: Int,
    val click: Int,
    val complete: Int,
    val login: Int,
    val install: Int,
    val show: Int,
    val start: Int,
    val close: Int,
)
