/*
 * Bundles six independent read-only booleans, compared and copied as a data class.
 */
package com.jy.game.bean

data class SixFlagsBean(
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val thirdFlag: Boolean,
    val fourthFlag: Boolean,
    val fifthFlag: Boolean,
    val sixthFlag: Boolean
)
