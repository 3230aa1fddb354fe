package com.jy.utils.bean

/**
 * The server's reply envelope {"code":200,"message":"ok","data":...}; 200 means success.
 * data is null when the reply has none (errors, the offline reply); it is typed T so that the
 * callers read it as the payload they asked for.
 */
@Suppress("UNCHECKED_CAST")
data class RespJson<T>(
    var code: Int = 0,
    var message: String = "",
    var data: T = null as T
) {
    /**
     * Only exactly 200 counts as success, so another 2xx code such as 201 is a failure.
     */
    fun success() = code == 200
}
