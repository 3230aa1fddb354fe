/*
 * Groups nine mutable, non-null strings, one per numbered land field, into one value.
 */
package com.jy.nongchang.bean

/**
 * Generated equals, hashCode and copy cover all nine fields.
 */
data class MemberFruits(
        var land_1: String,
        var land_2: String,
        var land_3: String,
        var land_4: String,
        var land_5: String,
        var land_6: String,
        var land_7: String,
        var land_8: String,
        var land_9: String
)
