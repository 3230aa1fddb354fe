/*
 * Bundles a ranking page's title, url, enabled flag and KeyValueFlag entries.
 */
package com.jy.game.bean

data class RankPage(
    val title: String,
    val url: String,
    val enabled: Boolean,
    val items: List<KeyValueFlag>
)
