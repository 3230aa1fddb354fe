/*
 * Holds one ad type's weight and its candidate ad IDs, and picks one ID at random, trimmed of
 * surrounding whitespace.
 */
package com.jy.game

import kotlin.random.Random

public class AdChildEntity(
    val name: String,//子广告类型：INTERACTION_AD（插全屏）、SPLASH（开屏）、NATIVE_BANNER_AD（banner广告）、NATIVE_EXPRESS_AD（信息流广告）、NATIVE_EXPRESS_AD_INTERSTITIAL（插屏广告）、REWARD_AD（激励视频）、CONTENT_AD（模板广告位）、NATIVE_SLOT（原生广告位）
    val gaiLv: Int,//概率
    val list: List<String>, //子广告ID列表
) {
    fun getRandomAdId() : String? {
        if (list == null || list.isEmpty()) {
            return null
        }
        return if (list.size == 1) {
            list[0].trim()
        } else {
            // The draw is uniform over indices 0 to size-1; a single entry skips it.
            val randomIndex = Random.nextInt(list.size)
            list[randomIndex].trim()
        }
    }
}
