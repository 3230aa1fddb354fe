/*
 * Gson maps the JSON keys amount and total_amount, both kept as strings.
 */
package com.jy.game.bean.common

import com.google.gson.annotations.SerializedName

data class LingquGiftResp(

        @SerializedName("amount")
        val amount: String,
        @SerializedName("total_amount")
        val total_amount: String

)
