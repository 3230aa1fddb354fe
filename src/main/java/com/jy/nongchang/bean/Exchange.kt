/*
 * One exchange entry; Gson maps each snake_case key, and balance stays a String.
 */
package com.jy.nongchang.bean

import com.google.gson.annotations.SerializedName

/**
 * isJinxingzhong is the only var, defaulting to false and changeable after creation.
 */
data class Exchange(
    @SerializedName("active_days")
    val activeDays: Int,
    @SerializedName("balance")
    val balance: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("status")
    val status: Int,
    @SerializedName("tag_desc")
    val tagDesc: String,
    @SerializedName("type")
    val type: Int,
    var isJinxingzhong: Boolean = false

)
