/*
 * Carries nine string values, land_1 through land_9, as one immutable data record.
 */
package com.jy.nongchang.bean

data class Rule(
    val land_1: String,
    val land_2: String,
    val land_3: String,
    val land_4: String,
    val land_5: String,
    val land_6: String,
    val land_7: String,
    val land_8: String,
    val land_9: String
)
