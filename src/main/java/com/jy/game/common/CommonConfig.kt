/*
 * Each value is the Kotlin constant name prefixed with "shipin-", with a leading "shipin_" dropped
 * where the name has one. As const vals they are inlined into every caller at compile time.
 */
package com.jy.game.common

/**
 * Rewarded-video ad positions, named like the server's "shipin-…" position keys.
 */
object CommonConfig {
    const val shachongji = "shipin-shachongji"
    const val lingqujiasuji = "shipin-lingqujiasuji"
    const val yunduojiasu = "shipin-yunduojiasu"
    const val shipin_jinbibuzu = "shipin-jinbibuzu"
    const val baoxiang = "shipin-baoxiang"
    const val mianfeigoumai = "shipin-mianfeigoumai"
    const val shipinrenwu = "shipin-shipinrenwu"
    const val shuangbei = "shipin-shuangbei"
    const val shipin_qipaofanbei = "shipin-qipaofanbei"
}
