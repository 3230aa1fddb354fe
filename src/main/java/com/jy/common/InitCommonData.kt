/*
 * Keeps a server clock offset and fetches two remote configs on IO coroutines, copying response
 * fields into SpManager under fixed keys. fetchCoolTime sets clockOffset only after a successful
 * response, and getTime and getTimeMillis read it, so before that completes they return plain
 * device time. Both fetches are fire-and-forget on GlobalScope, so callers cannot wait for them.
 * Any exception is printed and swallowed, which leaves earlier stored values and the offset as
 * they were.
 */
package com.jy.common

import com.jy.common.net.CommonApiService
import com.jy.utils.cache.CacheKeys
import com.jy.utils.cache.SpManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object InitCommonData {
    /**
     * Seconds by which the device clock leads the server, and negative when it lags. It stays 0
     * until fetchCoolTime succeeds.
     */
    var clockOffset = 0L
    @JvmStatic
    fun getTime():Long{
        // Device seconds minus the offset gives server time. For example, device at 1000000 and
        // server reporting 999940 gives clockOffset 60, so this returns device now minus 60.
        return System.currentTimeMillis() / 1000 - clockOffset
    }
    @JvmStatic
    fun getTimeMillis():Long{
        // The offset is in seconds, so it is scaled by 1000. With an offset of 60, this returns
        // device millis minus 60000.
        return System.currentTimeMillis() - clockOffset*1000
    }

    @JvmStatic
    fun fetchCoolTime(packName:String) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val response= CommonApiService.api.getCoolingTime(packName)
                if (response.success()){
                    // data is read here without a null check, so a null data throws. The catch
                    // below then skips every later save and the offset update.
                    SpManager.save("mrfl_video_play_interval",response.data.coolingTime)
                    SpManager.save(CacheKeys.is_hot_start,response.data.is_hot_start)
                    // The nested sections are optional, and a missing one skips only its own keys.
                    response.data?.orchard_config?.apply {
                        SpManager.save("cross_ad_second",cross_ad_second)
                        SpManager.save("bubble_double_gailv",bubble_double_chance)
                        SpManager.save("cross_video_task",cross_video_task)
                    }
                    response.data?.bury_data?.apply {
                        SpManager.save("request_",request)
                        SpManager.save("request_success_",request_success)
                        SpManager.save("requestt_failed_",request_failed)
                        SpManager.save("skip_",skip)
                        SpManager.save("click_",click)
                        SpManager.save("complete_",complete)
                        SpManager.save("login_",login)
                        SpManager.save("install_",install)
                        SpManager.save("show_",show)
                        SpManager.save("start_",start)
                        SpManager.save("close_",close)
                    }
                    // curTime is taken as server seconds. Because this runs after all the saves, a
                    // failure in any save leaves the old offset in place.
                    clockOffset = System.currentTimeMillis() / 1000 - response.data.curTime
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun getXScreenConfig() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val response= CommonApiService.api.getXScreenConfig()
                if (response.success()){
                    // Each of the three sections is saved only when present. An absent one keeps
                    // whatever value was stored before.
                    response.data?.chapingResp?.let {
                        SpManager.save("chaping_gailv",it.chance)
                        SpManager.save("chaping_delay",it.delay_ms)
                    }
                    response.data?.welfare_bonus?.let {
                        SpManager.save("welfare_bouns", it)
                    }
                    response.data?.videoPlan?.let {
                        SpManager.save("videoPlanxxx", it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
