/*
 * Generic Gson-mapped response envelope carrying a status code, a message and a typed payload.
 */
package com.jy.game.utils

import com.google.gson.annotations.SerializedName

// json response message
data class JsonResp<T>(

    @SerializedName("code")
    val code: Int,

    @SerializedName("msg")
    val msg: String,

    @SerializedName("data")
    val data: T

) {
    /**
     * Only code 1000 counts as success; every other code is treated as failure.
     */
    fun success() : Boolean {
       return code == 1000
    }
}
