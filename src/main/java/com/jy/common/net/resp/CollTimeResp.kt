/*
 * Holds a response that Gson fills from JSON, with each property tied to its JSON key by
 * SerializedName and three nested objects.
 */
package com.jy.common.net.resp

import com.google.gson.annotations.SerializedName

data class CollTimeResp(
    @SerializedName("coolingTime") val coolingTime: Int,
    @SerializedName("is_hot_start") val is_hot_start: Int,
    @SerializedName("x_screen_config") val chapingResp: ChapingResp,
    @SerializedName("orchard_config") val orchard_config: OrchardConfig,
    @SerializedName("curTime") val curTime: Long,
    @SerializedName("welfare_bonus") val welfare_bonus: String,
    @SerializedName("video_plan") val videoPlan: String,
    @SerializedName("bury_data") val bury_data: BuryData,
)
