/*
 * The SerializedName annotations fix the JSON keys adInfo, platform and new_adInfo, so renaming a
 * property keeps parsing unchanged.
 */
package com.jy.game.bean

import com.google.gson.annotations.SerializedName

data class AdConfigData(
    @SerializedName("adInfo")
    val adInfo: String,
    @SerializedName("platform")
    val platform: String,
    @SerializedName("new_adInfo")
    val new_adInfo: String
)
