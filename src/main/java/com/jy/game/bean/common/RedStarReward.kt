/*
 * Holds four reward figures read from JSON, all kept as strings, so callers must parse them before
 * any arithmetic.
 */
package com.jy.game.bean.common

import com.google.gson.annotations.SerializedName

data class RedStarReward(

        @SerializedName("average")
        val average: String,
        @SerializedName("issued")
        val issued: String,
        @SerializedName("todayProduce")
        val todayProduce: String,
        @SerializedName("waitProduce")
        val waitProduce: String

)
