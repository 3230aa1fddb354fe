/*
 * Holds one snapshot of a member's bag: nine fixed land slots, a fly box reward, prop and video
 * counters, and a balance and timestamps kept as strings.
 */
package com.jy.nongchang.bean

import com.jy.game.bean.FarmItemBean

/**
 * The var counters can be changed in place after the object is built, but the ids, lands and
 * timestamps cannot; copy() and equals() cover every constructor field, and copy() shares the same
 * FarmItemBean objects.
 */
data class MyBagResp(
    var balance: String,
    val created_at: String,
    var currency_num: Int,
    val headimgurl: String,
    val id: Int,
    val speed_prop_second: Int,
    var speed_video_num: Int,
    var seed_video_num: Int,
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
    var speed_prop_num: Int,
    val updated_at: String,
    var cloud_num: Int,
    val fly_box: NextReward,
    var cloud_jiange: Int,
    val cloud_prop_second: Int,
    val speed_send_num: Int,
    var fly_box_num: Int,
    var touchChance: Int,
    var insecticide: Int
)
