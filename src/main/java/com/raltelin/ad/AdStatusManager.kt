/*
 * Asks the server whether the ad SDK should initialise for this device's phone id. It runs the
 * request on IO, then switches to Main to copy the response fields into SpManager under fixed
 * keys. Nothing is saved unless the response reports success. An exception in either the request
 * or the saves is printed and dropped, so earlier values remain.
 */
package com.raltelin.ad

import com.jy.common.net.CommonApiService
import com.jy.utils.cache.SpManager
import com.jy.utils.utils.GetAppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AdStatusManager {
    @JvmStatic
    fun fetchData() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val a4SdkInfoResp=CommonApiService.api.isInitSDK(GetAppInfo.getPhoneId())
                // This is a separate GlobalScope launch, so the IO coroutine ends without waiting
                // for it. The saves then run on the main thread.
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        if (a4SdkInfoResp.success()) {
                            // isInit() and is_focus() are evaluated on data, and their results are
                            // stored as flags.
                            SpManager.save("a4_is_need_init",a4SdkInfoResp.data.isInit())
                            SpManager.save("a4_is_can_show",a4SdkInfoResp.data.is_focus())
                            SpManager.save("s_app_id",a4SdkInfoResp.data.s_app_id)
                            SpManager.save("s_pop_id",a4SdkInfoResp.data.s_pop_id)
                            SpManager.save("s_api_id",a4SdkInfoResp.data.s_api_id)
                            SpManager.save("local_is_click_n_MMM", a4SdkInfoResp.data.local_is_click)
                            SpManager.save("local_is_focus_n_MMM", a4SdkInfoResp.data.local_is_focus)
                            SpManager.save("local_pop_balance", a4SdkInfoResp.data.local_pop_balance)
                            SpManager.save("fixed_dialog", a4SdkInfoResp.data.fixed)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
