/*
 * Pairs a text label with an integer value and an extra integer.
 */
package com.jy.game.bean

data class LabelValueBean(val label: String, val value: Int, val extra: Int)
