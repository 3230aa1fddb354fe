/*
 * Immutable value holder for five strings and one G; equality compares every property.
 */
package com.jy.game.bean

data class Ad(
    val a: String,
    val b: String,
    val c: String,
    val e: String,
    val f: String,
    val g: G
)
