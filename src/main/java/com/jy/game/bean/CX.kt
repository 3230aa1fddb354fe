/*
 * Value holder for one string and two ints, compared by content.
 */
package com.jy.game.bean

data class CX(val a: String, val b: Int, val c: Int)
