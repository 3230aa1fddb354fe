/*
 * Immutable event value carrying an integer code that defaults to 1.
 */
package com.jy.game.event

data class AdInitEvent(val code:Int=1){}
