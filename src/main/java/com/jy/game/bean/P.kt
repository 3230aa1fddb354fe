/*
 * Immutable data class of fifteen positional fields: four Strings, seven Ints, two Doubles and two
 * Booleans, compared by value.
 */
package com.jy.game.bean

data class P(
        val a: String,
        val b: Int,
        val c: Int,
        val d: Double,
        val e: Double,
        val f: Int,
        val g: Boolean,
        val h: String,
        val i: Int,
        val j: String,
        val k: String,
        val l: Int,
        val m: Int,
        val n: Boolean,
        val q: Int
)
