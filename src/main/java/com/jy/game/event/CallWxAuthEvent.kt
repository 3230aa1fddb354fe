/*
 * Data class, so two instances with equal codes compare equal; code defaults to 1.
 */
package com.jy.game.event

data class CallWxAuthEvent(val code:Int=1){}
