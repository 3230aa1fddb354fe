package com.jy.common.net.resp

import com.google.gson.annotations.SerializedName

/**
 * /vv/activationA4/isInitSDK: whether the A4 SDK is to be started and shown, its ids, and the
 * local click/focus flags. Flags are 0/1.
 */
data class A4SdkInfoResp(
    @SerializedName("is_init") val initFlag: Int,
    @SerializedName("is_focus") val focusFlag: Int,
    val s_app_id: String,
    val s_pop_id: String,
    val s_api_id: String,
    val local_is_click: Int,
    val local_is_focus: Int,
    val local_pop_balance: String,
    val fixed: Int,
) {
    /**
     * Only exactly 1 counts as set, so 0 or any other number reads as false.
     */
    fun isInit() = initFlag == 1

    /**
     * This uses the same exact-1 rule as isInit.
     */
    fun is_focus() = focusFlag == 1
}
