/*
 * Event value with an integer code, 1 when the caller omits it.
 */
package com.jy.game.event

data class BannerAdEvent(val code:Int=1){}
