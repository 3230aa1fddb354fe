/*
 * Gson model of a paged result whose items list is nullable, plus a max_page value and a user.
 */
package com.jy.game.bean

import com.google.gson.annotations.SerializedName

data class RespYesterCash(
    @SerializedName("items") val items: List<YesterCashItem>?,
    @SerializedName("max_page") val maxPage: Int,
    @SerializedName("user") val user: YesterCashUser
)
