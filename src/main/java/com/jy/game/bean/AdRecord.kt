/*
 * Record keyed by one id string; records with equal ids are equal.
 */
package com.jy.game.bean

data class AdRecord(val id: String)
