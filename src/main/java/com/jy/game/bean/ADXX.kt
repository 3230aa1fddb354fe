/*
 * Holds one immutable record of flags, texts, sizes, counts, timings and nested objects, plus two
 * read-only properties that return the status and trigger values unchanged.
 */
package com.jy.game.bean

/**
 * As a data class, its equals, hashCode, toString, copy and componentN functions cover only the
 * constructor properties. statusCopy and triggerCopy are body getters with no backing field, so
 * they play no part in equality or copy and return whatever status and trigger hold.
 */
data class ADXX(
    val enabled: Boolean,
    val visible: Boolean,
    val primaryInfo: HeaderInfo,
    val secondaryInfo: RequestTag,
    val mode: AdRecord,
    val locked: Boolean,
    val level: Int,
    val title: String,
    val subtitle: String,
    val description: String,
    val width: Int,
    val height: Int,
    val marginX: Int,
    val marginY: Int,
    val style: SixFlagsBean,
    val layout: GameConfigInfo,
    val minCount: Int,
    val maxCount: Int,
    val code: String,
    val rowCount: Int,
    val columnCount: Int,
    val sortOrder: Int,
    val startTime: Int,
    val endTime: Int,
    val delay: Int,
    val name: String,
    val priority: Int,
    val weight: Int,
    val advert: AdInfo,
    val iconUrl: String,
    val price: Int,
    val currency: LabeledRange,
    val tag: String,
    val rank: Int,
    val imageUrl: String,
    val rewards: List<LabelValueBean>,
    val extraItems: List<Any>,
    val bonusItems: List<Any>,
    val linkUrl: String,
    val actionText: String,
    val hint: String,
    val footer: String,
    val status: LabelEntry,
    val label: String,
    val steps: List<RankPage>,
    val version: Int,
    val trigger: GameDetail,
    val autoPlay: Boolean
) {
    // Alias of status
    val statusCopy: LabelEntry
        get() = status

    // Alias of trigger
    val triggerCopy: GameDetail
        get() = trigger
}
