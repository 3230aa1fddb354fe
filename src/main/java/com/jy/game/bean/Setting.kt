/*
 * Gson model that maps the is_begin_task and is_shield keys onto two integer properties.
 */
package com.jy.game.bean

import com.google.gson.annotations.SerializedName

data class Setting (
    @SerializedName("is_begin_task") val isBeginTask: Int,
    @SerializedName("is_shield") val isShield: Int
)
