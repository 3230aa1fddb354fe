/*
 * Pairs a label with its value string; destructures as (label, value).
 */
package com.jy.game.bean

data class LabelEntry(val label: String, val value: String)
