/*
 * Groups a member's id, currency and speed-prop counts, timestamp strings, nine land slots,
 * red-target data and a withdrawal amount string into one value.
 */
package com.jy.nongchang.bean

import com.jy.game.bean.FarmItemBean

/**
 * The nine slots are fixed fields, not a list; only banner_switch can be reassigned.
 */
data class MyLandsResp(
    val created_at: String,
    val currency_num : Int,
    val service_time: String,
    val id: Int,
    val land_1: FarmItemBean,
    val land_2: FarmItemBean,
    val land_3: FarmItemBean,
    val land_4: FarmItemBean,
    val land_5: FarmItemBean,
    val land_6: FarmItemBean,
    val land_7: FarmItemBean,
    val land_8: FarmItemBean,
    val land_9: FarmItemBean,
    val member_id: Int,
    val speed_prop_num: Int,
    val updated_at: String,

    val red_target_info : RedTargetInfo,
    val task_withdraw_amount :String,
    var banner_switch :Boolean
)
