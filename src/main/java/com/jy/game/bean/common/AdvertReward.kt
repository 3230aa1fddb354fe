/*
 * Holds two advert reward figures, history and yesterday, which Gson parses as strings.
 */
package com.jy.game.bean.common

import com.google.gson.annotations.SerializedName

data class AdvertReward(
        @SerializedName("history") val history: String,
        @SerializedName("yesterday") val yesterday: String
)
