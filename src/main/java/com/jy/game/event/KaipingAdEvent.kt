/*
 * Plain class, not data, so instances compare by identity; platform defaults to 1 and adId to
 * empty.
 */
package com.jy.game.event

class KaipingAdEvent(val platform:Int=1,val adId:String=""){}
