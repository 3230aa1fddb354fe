/*
 * Only coolingTime has an explicit JSON key; is_hot_start is matched by its property name.
 */
package com.jy.game.bean

import com.google.gson.annotations.SerializedName

data class CoolTimeBean(
    @SerializedName("coolingTime")
    val coolingTime: Int,
    val is_hot_start: Int
)
