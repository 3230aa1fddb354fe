/*
 * Key and value strings plus a boolean flag; all three decide equality.
 */
package com.jy.game.bean

data class KeyValueFlag(val key: String, val value: String, val flag: Boolean)
