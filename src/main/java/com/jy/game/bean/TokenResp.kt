/*
 * Gson maps the JSON keys setting and user onto these nested objects.
 */
package com.jy.game.bean

import com.google.gson.annotations.SerializedName

data class TokenResp(
    @SerializedName("setting") val setting: Setting,
    @SerializedName("user") val user: User
)
