/*
 * Holds one rule entry's amount, id, type and weight, each bound to the same-named JSON key.
 */
package com.jy.nongchang.bean

import com.google.gson.annotations.SerializedName

data class Rulexx(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("type")
    val type: Int,
    @SerializedName("weight")
    val weight: Int
)
