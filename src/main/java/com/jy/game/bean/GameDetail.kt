/*
 * Immutable record of one game entry's settings and display text; copy() changes single fields.
 */
package com.jy.game.bean

data class GameDetail(
    val id: Int,
    val type: Int,
    val count: Int,
    val ratio: Double,
    val name: String,
    val subtitle: String,
    val icon: String,
    val link: String,
    val description: String,
    val date: String,
    val startValue: Int,
    val endValue: Int,
    val status: Int
)
