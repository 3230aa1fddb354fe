/*
 * Holds a header's title text; toString prints it as HeaderInfo(title=…).
 */
package com.jy.game.bean

data class HeaderInfo(val title: String)
