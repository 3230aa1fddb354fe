/*
 * Holds the state of one plot of land, mostly mutable, with a nested HavingResp harvest.
 */
package com.jy.game.bean

import com.jy.nongchang.bean.HavingResp

/**
 * Omitting showZhishipai or landErr needs named arguments, since required parameters follow them.
 */
data class FarmItemBean(
    var can_get_seed: Int,//能获取种子
    val currency_bonus: Int,
    var fruits_num: Int ,//果实数量
    var maturity: Int,  //成熟度
    var maturity_time: String,  //成熟时间
    val name: String,
    val planting_time: String,
    val price: Int,
    var seed_num: Int,//种子数量
    val seed_price: Int,
    var status: Int,
    var showZhishipai:Boolean  = false,
    var postion:Int,
    var type:Int  ,//土地的类型

    var seed:Int, //种子id
    var fruits: Int, //果实id
    var landErr: Boolean  = false,
    var harvest : HavingResp
)
