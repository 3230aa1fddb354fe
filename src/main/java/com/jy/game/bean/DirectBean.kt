/*
 * Groups DirectItemBean entries with two integers; nothing here limits list size to max_show_num.
 */
package com.jy.game.bean

data class DirectBean(
    val direct_weight: Int,
    val list: List<DirectItemBean>,
    val max_show_num: Int
)
