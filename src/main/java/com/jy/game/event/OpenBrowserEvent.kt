/*
 * Event value carrying a required url string; equality compares only that url.
 */
package com.jy.game.event

data class OpenBrowserEvent(val url:String) {}
