package com.jy.game.bean

/** 自投广告数据  */
data class OwnadInfo (
    val button_name: String,
    val video_advert_address: String?,
    val video_advert_weight: Int,
    val video_source: String,
    val video_advert_download: String?
)
