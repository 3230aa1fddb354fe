/*
 * Label with integer min and max bounds; destructures as (label, min, max).
 */
package com.jy.game.bean

data class LabeledRange(val label: String, val min: Int, val max: Int)
