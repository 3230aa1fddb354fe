/*
 * Holds two strings and a Boolean; equals, hashCode and copy are generated.
 */
package com.jy.game.bean

data class DX(val a: String, val b: String, val c: Boolean)
