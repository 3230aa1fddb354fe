/*
 * One DirectBean list entry: an Int id plus title, icon and jump URL strings.
 */
package com.jy.game.bean

data class DirectItemBean(
    val icon_url: String,
    val id: Int,
    val jump_url: String,
    val title: String
)
