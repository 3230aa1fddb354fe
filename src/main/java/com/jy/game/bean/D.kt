/*
 * Pairs request_id with tag_id as non-null strings, compared by content.
 */
package com.jy.game.bean

data class D(val request_id: String, val tag_id: String)
