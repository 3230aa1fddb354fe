/*
 * Holds the top-level cash-out response: balance, binding flag, nickname and avatar (JSON key
 * head_img), the two bean counts, and one CashItemResp per withdrawal condition.
 */
package com.jy.game.bean.common

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CashResp(
        @SerializedName("balance") val balance: String,
        @SerializedName("is_binding") val is_binding: Int,
        @SerializedName("items") val items: ArrayList<CashItemResp>,//提现条件
        @SerializedName("nickname") val nickname: String,
        @SerializedName("head_img") val headimgurl: String,
        val member_currency_num: Int,//会员可用仙豆数
        val currency_num: Int//仙豆数
)
