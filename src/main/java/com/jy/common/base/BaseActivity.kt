/*
 * Base activity that ties layout setup, status-bar styling, optional EventBus registration, RxJava
 * disposables and a coroutine scope to the activity lifecycle. onCreate registers with AppManager,
 * sets mActivity, then calls layoutId, initUI and initData in that order, and onDestroy undoes the
 * registrations and cancels work. showLoading, hideLoading and playVideo share one delayed loading
 * dialog, and playVideo either hands the ad request to the application or shows loading until an
 * AdVideo callback fires.
 */
package com.jy.common.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.raltelin.ad.video.AdVideo
import com.jy.common.BaseApplication
import com.jy.common.Tools
import com.jy.common.dialog.LoadProgressDialog
import com.jy.utils.utils.StatusBars

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

import org.greenrobot.eventbus.EventBus

/**
 * Each instance gets its own scope on Dispatchers.Default, so launched coroutines run off the main
 * thread unless they switch context, and onDestroy cancels the whole scope.
 */
abstract class BaseActivity : AppCompatActivity(), LoadingInterface, CoroutineScope by CoroutineScope(Dispatchers.Default) {


    open fun isDark() = true

    lateinit var mActivity: BaseActivity


    open fun isRegisterEventBus() = false;

    private var mCompositeDisposable: CompositeDisposable? = null


    /**
     * The block runs immediately, and its Disposable is kept in a lazily created composite until
     * onDestroy clears it.
     */
    fun rxRun(block: () -> Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable?.add(block())
    }

    fun addDisposable(disposable: Disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = CompositeDisposable()
        }
        mCompositeDisposable?.add(disposable)
    }


    /**
     * EventBus unregistration mirrors the registration in onCreate, and hideLoading also disposes
     * a pending loading timer so the dialog cannot appear after destruction.
     */
    override fun onDestroy() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
        AppManager.getAppManager().remove(this)
        hideLoading()
        mCompositeDisposable?.clear()
        cancel()
    }

    fun resetStatusBarColor() {
        StatusBars.setStatusBarUI(mActivity, isDark())
    }

    abstract fun layoutId(): Int
    abstract fun initUI()


    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getAppManager().add(this)
        // mActivity must be assigned before resetStatusBarColor, which reads this lateinit field
        // and would throw if it were unset.
        mActivity = this
        setContentView(layoutId())
        resetStatusBarColor()
        initUI()
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this)
        }
        initData()
    }


    private var loadingPopView: LoadProgressDialog? = null

    /**
     * 显示loading，延迟1秒后弹出
     */
    private var pbDisposable: Disposable? = null;

    override fun showLoading() {
        if (loadingPopView == null) {
            loadingPopView = LoadProgressDialog(mActivity)
        }
        // A dialog that is already visible is left alone. Otherwise any pending timer is disposed,
        // so repeated calls restart the one-second delay instead of stacking dialogs, and a
        // hideLoading call within that second stops the dialog from appearing at all.
        if (loadingPopView != null && loadingPopView?.isShowing == true) return
        pbDisposable?.dispose()
        pbDisposable = Observable.timer(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                try {
                    if (it > 5) {
                        loadingPopView?.let { if (it.isShowing) hideLoading() }
                        return@subscribe
                    }
                    if (!mActivity.isFinishing) {
                        loadingPopView?.show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }, {
                it.printStackTrace()
            })
    }

    override fun hideLoading() {
        pbDisposable?.dispose()
        loadingPopView?.dismiss()
        // Dropping the reference makes the next showLoading build a fresh dialog.
        loadingPopView = null
    }


    fun playVideo(adPostion: String, isFullVideo: Boolean, block: (isSucc: Boolean) -> Unit) {
        // When the application implements HoldPlayVideoInterface, the request and block are handed
        // to it and nothing below runs.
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

        // Only the error and close callbacks report to block, with false and true; the finish and
        // exposure callbacks just hide the loading dialog.
        AdVideo(
            this,
            adPostion,
            isFullVideo
        )
            .setActivityFinishCallback {
                hideLoading()
            }
            .setExposureCall {
                hideLoading();
            }
            .setErrorCallback {
                hideLoading()
                block(false)
            }
            .setCloseCallback {
                hideLoading()
                block(true)
            }
            .playVideo()
    }

    fun showBaseDialog(dialog: BaseDialog) {
        Tools.showCommonDialog(mActivity, dialog)
    }


}
