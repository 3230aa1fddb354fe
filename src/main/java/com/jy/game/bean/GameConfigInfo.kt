/*
 * Carries one configuration name; data-class copy() makes variants with another name.
 */
package com.jy.game.bean

data class GameConfigInfo(val name: String)
