/*
 * Holds a single string a; equals and hashCode follow that field.
 */
package com.jy.game.bean

data class G(val a: String)
