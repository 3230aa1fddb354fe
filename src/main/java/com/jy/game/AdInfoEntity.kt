package com.jy.game

/**
 * Parent ad entry whose adChild items each carry a gaiLv and ID list.
 */
public class AdInfoEntity(
    val name: String,//   "name": "穿山甲",
    val status: Int,//    "status": 1,
    val adChild: List<AdChildEntity>//    父广告下的子广告数组
)
