/*
 * Event value holding an ad position string, empty when none is given.
 */
package com.jy.game.event

data class AdVideoCjEvent(val adPosition:String=""){}
