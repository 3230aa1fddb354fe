/*
 * Holds a total count and an own count; only own_num can be reassigned.
 */
package com.jy.game.bean.common

data class Profile(
    val total_num: Int,
    var own_num: Int
)
