/*
 * Handles the close of a video ad. It stores timestamps in SpManager, hides the loading indicator
 * and, when a block was given, notifies the server that the video was watched before invoking the
 * block with true. The request runs only if the activity is a BaseActivity. The block is invoked
 * right away, before the server answers.
 */
package com.jy.game

import android.app.Activity
import com.raltelin.ad.video.Call
import com.jy.common.base.BaseActivity
import com.jy.common.base.LoadingInterface
import com.jy.game.common.CommonConfig
import com.jy.game.net.ApiHttp
import com.jy.nongchang.FarmUtils
import com.jy.nongchang.bean.SeeVideoGetGoldEvent
import com.jy.nongchang.bean.SeeVideoSendSpeedResp
import com.jy.utils.cache.SpManager
import com.jy.utils.um.Report
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class PlayVideoCloseCall(private val loading: LoadingInterface, private val activity: Activity, private val adPostion: String, private val isFullVideo: Boolean?, private val block: ((Boolean) -> Unit)?) : Call {

    override fun back() {
        // Both positions share one timestamp key; every close, whatever the position, also updates
        // LastSeeADVideo below.
        if("shipin-meirifuli" == adPostion || CommonConfig.shipinrenwu == adPostion){
            SpManager.save("shipin_meirifuli_shipinrenwu_daojishi",System.currentTimeMillis())
        }
        SpManager.save("LastSeeADVideo",System.currentTimeMillis())
        loading.hideLoading()
        // With no block, nothing after this runs: no request is made and no result is reported.
        block?.let {
            if (activity is BaseActivity) {
                // This position sends seeVideo(1) and also posts the gold event; every other
                // position calls seeVideo() with no argument and posts only the speed event.
                if(CommonConfig.shipin_jinbibuzu == adPostion){
                    ApiHttp.api().seeVideo(1).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                if(it.success()){
                                    FarmUtils.instance.setDakaVideoNumber(it.data.red_target_info.memberRedNum)
                                    EventBus.getDefault().post(SeeVideoSendSpeedResp(1))

                                    EventBus.getDefault().post(SeeVideoGetGoldEvent(it.data.gold_num))
                                }
                            },{
                                it.printStackTrace()
                                Report.reportError(it.localizedMessage)
                            })
                }else{
                    ApiHttp.api().seeVideo().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                if(it.success()){
                                    FarmUtils.instance.setDakaVideoNumber(it.data.red_target_info.memberRedNum)
                                    EventBus.getDefault().post(SeeVideoSendSpeedResp(1))
                                }
                            },{
                                it.printStackTrace()
                                Report.reportError(it.localizedMessage)
                            })
                }
            }
            it.invoke(true)
        }

    }
}
