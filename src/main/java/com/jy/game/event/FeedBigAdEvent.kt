/*
 * Carries one integer code; an omitted code yields 1, and copy() can change it.
 */
package com.jy.game.event

data class FeedBigAdEvent(val code:Int=1){}
