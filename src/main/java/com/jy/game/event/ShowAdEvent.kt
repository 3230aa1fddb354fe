/*
 * Holds a mutable json string; changing it alters the instance's equality and hash.
 */
package com.jy.game.event

data class ShowAdEvent(var  json:String) {}
