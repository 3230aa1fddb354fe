/*
 * Wraps a required json string; it has no default, so callers must always supply it.
 */
package com.jy.game.event

data class FloatAdEvent(val json: String) {}
