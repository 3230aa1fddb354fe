/*
 * Describes one cash-out option that Gson parses from JSON, with its amount, condition, progress,
 * status and today's task state, plus client-only fields for selection and an attached CPA bean.
 * It implements Serializable and sits inside CashResp's items list.
 */
package com.jy.game.bean.common

import com.google.gson.annotations.SerializedName
import com.jy.utils.cpa.CpaResp
import java.io.Serializable

data class CashItemResp(
        @SerializedName("tag") val tag: String,
        @SerializedName("balance") var balance: String,
        @SerializedName("condition_type") val conditionType: Int,
        @SerializedName("condition_desc") val condition_desc: String,
        // 每个 item 对应的 id
        @SerializedName("id") val id: Int,
        @SerializedName("show_desc") var show_desc: String,
        // 每个 item 的达成进度
        @SerializedName("percent") val percent: Int,
        @SerializedName("percent_desc") val percentDesc: String,
        @SerializedName("status") val status: Int,
        @SerializedName("type") val type: Int,
        @SerializedName("is_can") val isCan: Boolean,
        @SerializedName("alert_desc") val alert_desc: String,
        var done_num: Int,
        val total_num: Int,
        val button_status: Boolean,
        //今日任务是否已完成
        val today_is_active: Int,
        var isSelected: Boolean = false,
        var cpaResp: CpaResp.CpaBean? = null,
        var currency_num: Int? = 0
) : Serializable {
    /**
     * Fixed Int codes 9 and 10, named install_type and own_task.
     */
    companion object {
        const val install_type = 9
        const val own_task = 10
    }
}
