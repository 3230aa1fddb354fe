package com.jy.common.net.resp

/**
 * x_screen_config: interstitial chance (percent) and its delay in milliseconds.
 */
data class ChapingResp(
    val chance: Int,
    val delay_ms: Int,
)
