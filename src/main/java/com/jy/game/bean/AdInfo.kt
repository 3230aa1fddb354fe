/*
 * Value object carrying one id string; equality compares only that id.
 */
package com.jy.game.bean

data class AdInfo(val id: String)
