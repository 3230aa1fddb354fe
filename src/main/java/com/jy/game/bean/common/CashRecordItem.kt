package com.jy.game.bean.common

import com.google.gson.annotations.SerializedName

/**
 * 提现记录项
 */
data class CashRecordItem(
        @SerializedName("balance") val balance: String = "",
        @SerializedName("created_at") val createTime: String = "",
        @SerializedName("id") val id: Int = 0,
        @SerializedName("status") val status: String = "",
        var isShowFooter: Boolean = false // 是否显示 列表 footer
)
