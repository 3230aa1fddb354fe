/*
 * On an ad error, hides the loading indicator and reports failure by passing false to block, if
 * one was given.
 */
package com.jy.game

import android.app.Activity
import com.raltelin.ad.video.Call
import com.jy.common.base.LoadingInterface

class PlayVideoErrorCall(private val loading: LoadingInterface, private val activity: Activity, private val adPostion: String, private val isFullVideo: Boolean?, private val block: ((Boolean) -> Unit)?) : Call {

    override fun back() {
        loading.hideLoading()
        block?.invoke(false)
    }
}
