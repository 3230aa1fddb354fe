/*
 * Full-screen XPopup base dialog whose onCreate calls initUI and then initAdUI, with its layout
 * taken from layoutId through getImplLayoutId. It carries its own coroutine scope, which is
 * cancelled on dismiss, a lazily built loading dialog, and the same ad-video flow as BaseActivity
 * but without the loading delay.
 */
package com.jy.common.base

import android.app.Activity

import com.raltelin.ad.video.AdVideo
import com.jy.common.BaseApplication
import com.jy.common.dialog.LoadProgressDialog
import com.lxj.xpopup.impl.FullScreenPopupView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

abstract class BaseDialog(val mActivity: Activity) : FullScreenPopupView(mActivity),
    LoadingInterface, CoroutineScope by CoroutineScope(Dispatchers.Default) {


    private var loadingPopView: LoadProgressDialog? = null

    /**
     * Unlike BaseActivity, the dialog appears at once, and hideLoading keeps the instance for
     * reuse; nothing is shown once the activity is finishing.
     */
    override fun showLoading() {
        try {
            if (mActivity?.isFinishing == false) {
                if (loadingPopView == null) {
                    loadingPopView = LoadProgressDialog(mActivity!!)
                }
                loadingPopView?.show()
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }

    }

    override fun hideLoading() {
        loadingPopView?.dismiss()
    }

    abstract fun layoutId(): Int
    override fun getImplLayoutId(): Int {
        return layoutId()
    }

    override fun onCreate() {
        super.onCreate()
        initUI()
        initAdUI()
    }

    override fun onDismiss() {
        // Once cancelled, the scope stays cancelled, so coroutines launched later from the same
        // instance will not run.
        try {
            cancel()//协程取消
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDismiss()
    }

    abstract fun initUI()


    open fun initAdUI() {

    }


    /**
     * Open so subclasses can change the flow; AdVideo is built with the host activity, error
     * reports false to block and close reports true.
     */
    open fun playVideo(adPostion: String, isFullVideo: Boolean, block: (isSucc: Boolean) -> Unit) {
        if (BaseApplication.getBaseApplication() is HoldPlayVideoInterface) {
            (BaseApplication.getBaseApplication() as HoldPlayVideoInterface).playVideo(
                this, mActivity,
                adPostion,
                isFullVideo,
                block
            )
            return
        }
        showLoading()
        AdVideo(
            mActivity,
            adPostion,
            isFullVideo
        )
            .setActivityFinishCallback {
                hideLoading()
            }
            .setErrorCallback {
                hideLoading()
                block(false)
            }
            .setExposureCall {
                hideLoading()
            }
            .setCloseCallback {
                hideLoading()
                block(true)
            }
            .playVideo()
    }
}
