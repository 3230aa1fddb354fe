/*
 * Wraps one tag string; equal tags make equal RequestTag values.
 */
package com.jy.game.bean

data class RequestTag(val tag: String)
