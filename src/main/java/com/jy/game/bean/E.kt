/*
 * Seven non-null string properties a through g, compared by content.
 */
package com.jy.game.bean

data class E(
    val a: String,
    val b: String,
    val c: String,
    val d: String,
    val e: String,
    val f: String,
    val g: String
)
