/*
 * Gson maps snake_case keys like api_token onto camelCase fields; balance and uid stay Strings.
 */
package com.jy.game.bean

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("api_token") val apiToken: String,
    @SerializedName("new_balance") val newBalance: String,
    @SerializedName("uid") val uid: String,
    @SerializedName("is_new") val isNew: Boolean
)
