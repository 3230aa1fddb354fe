/*
 * Data class holding two strings and one int, compared by value.
 */
package com.jy.game.bean

data class Q(val a: String, val b: String, val c: Int)
