/*
 * Holds red-total figures parsed by Gson; count and bonus fields stay strings, while timeLimit is
 * read as an integer.
 */
package com.jy.game.bean.common

import com.google.gson.annotations.SerializedName

data class MyRed(

        @SerializedName("foreverRedNum")
        val foreverRedNum: String,
        @SerializedName("sumBonus")
        val sumBonus: String,
        @SerializedName("timeLimit")
        val timeLimit: Int,
        @SerializedName("todayBonus")
        val todayBonus: String

)
