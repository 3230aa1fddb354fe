package com.jy.game

/**
 * Holds the ad platform name and appid fields from the JSON.
 */
public class AdPlatformInfo(
    val name: String,// "name": "穿山甲", //广告平台名字
    val appid: String//    "appid": "appid"//广告平台id
)
