/*
 * Holds one task entry with its display text, progress counters, reporting URLs and local shown
 * and clicked flags, plus three named integer constants.
 */
package com.jy.game.bean.common

/**
 * Only sort lacks a default, so every direct construction must pass it; equality, hashCode and
 * copy cover every constructor property, including the mutable flags.
 */
data class TaskItemResp(val tag: String = "", val tag_desc: String = "",
                        var id: Long = 0,
                        var task_type: Int = 0,
                        var title: String = "",
                        var desc: String = "",
                        var icon: String = "",
                        var amount: String = "",
                        var category: Int = 0,
                        var status: Int = 0,
                        var is_close_button: Int = 0,
                        var is_behavior: Int = 0,
                        var done_num: Int = 0,
                        var total_num: Int = 0,
                        val sort: Int,
                        var count_down: Int = 0,
                        var showUrl: String = "",
                        var clickUrl: String = "",
                        var isAlreadyShow: Boolean = false,
                        var isAlreadyClick: Boolean = false, var url: String = ""){
    /**
     * These are compile-time Int constants, read as TaskItemResp.zhike and similar without an
     * instance.
     */
    companion object {
        const val first_cash = 1
        const val zhike = 7
        const val kanshipin= 23
    }
}
