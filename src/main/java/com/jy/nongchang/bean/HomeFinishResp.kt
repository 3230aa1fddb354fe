/*
 * Gson maps sign_day, kept as a String, and amount, an Int.
 */
package com.jy.nongchang.bean

import com.google.gson.annotations.SerializedName

data class HomeFinishResp(
    @SerializedName("sign_day")
    val sign_day: String,
    @SerializedName("amount")
    val amount: Int
)
