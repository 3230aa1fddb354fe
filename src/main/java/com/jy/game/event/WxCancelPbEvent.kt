/*
 * Code defaults to 0, unlike the sibling events, and json may be null.
 */
package com.jy.game.event

data class WxCancelPbEvent(val code:Int=0,val json:String?=null){

}
