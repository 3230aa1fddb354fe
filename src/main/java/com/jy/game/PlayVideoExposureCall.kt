/*
 * Hides the loading indicator when the ad is shown; block is not invoked here, so success is
 * reported by the close call.
 */
package com.jy.game

import android.app.Activity
import com.raltelin.ad.video.Call
import com.jy.common.base.LoadingInterface

class PlayVideoExposureCall(private val loading: LoadingInterface, private val activity: Activity, private val adPostion: String, private val isFullVideo: Boolean?, private val block: ((Boolean) -> Unit)?) : Call {

    override fun back() {
        loading.hideLoading()
    }
}
