package com.jy.game.bean

/**
 * Reply envelope {code, message, data} of the Rx calls, the same shape as RespJson.
 */
@Suppress("UNCHECKED_CAST")
data class RespResult<T>(
    var code: Int = 0,
    var message: String = "",
    var data: T = null as T
)
