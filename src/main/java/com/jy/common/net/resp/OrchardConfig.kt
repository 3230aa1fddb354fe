/*
 * Holds three integer settings that Gson reads from the orchard_config object nested inside
 * CollTimeResp.
 */
package com.jy.common.net.resp

import com.google.gson.annotations.SerializedName

data class OrchardConfig(
    @SerializedName("bubble_double_chance")
    val bubble_double_chance: Int,
    @SerializedName("cross_ad_second")
    val cross_ad_second: Int,
    @SerializedName("cross_video_task")
    val cross_video_task: Int,
)
