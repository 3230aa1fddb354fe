/*
 * Base fragment that caches its inflated root view, calls initUI and initData each time a view is
 * created, and ties EventBus registration, RxJava disposables and coroutines to the view
 * lifecycle. onAttach captures the host activity, which is then used for status-bar styling,
 * loading dialogs and shown dialogs. playVideo mirrors BaseActivity, but it passes the nullable
 * activity and may show a toast instead of the loading dialog.
 */
package com.jy.common.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.raltelin.CommonHost
import com.raltelin.ad.video.AdVideo
import com.jy.common.BaseApplication
import com.jy.common.Tools
import com.jy.common.dialog.LoadProgressDialog
import com.jy.utils.utils.StatusBars
import com.jy.utils.utils.ToastTools

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren

import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment(), CoroutineScope by CoroutineScope(Dispatchers.Default),
    LoadingInterface {

    lateinit var mActivity: Activity
    lateinit var mFragment: BaseFragment
    open fun isDark() = true
    private var rootView: View? = null

    private var mCompositeDisposable: CompositeDisposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is attached to a context that is not an Activity.
        mActivity = context as Activity
        resetStatusBarColor()
    }

    fun resetStatusBarColor() {
        StatusBars.setStatusBarTextColor(mActivity, isDark())
    }

    abstract fun layoutId(): Int;

    abstract fun initUI(view: View)
    abstract fun initData()
    open fun isRegisterEventBus() = false;

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registration happens on every view creation and unregistration in onDestroyView, so the
        // pair stays balanced when the view is recreated.
        if (isRegisterEventBus()) {
            EventBus.getDefault().register(this)
        }
        // 复用已创建的根布局，先从旧父布局中移除
        if (rootView != null) {
            // A view can have only one parent, so the cached root is detached before it is
            // returned to be attached to the new container.
            if (rootView!!.parent != null) {
                val parent = rootView!!.parent as ViewGroup
                parent.removeView(rootView)
            }
            return rootView
        }
        mFragment = this
        // Passing the container with false takes its layout params without attaching, because the
        // fragment manager attaches the returned view.
        rootView =
            LayoutInflater.from(mActivity).inflate(layoutId(), container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This also runs for a reused root view, so subclasses see initUI and initData called more
        // than once on the same views.
        initUI(view)
        initData()
    }


    override fun onDestroyView() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        // The scope belongs to the fragment instance: only its running coroutines are cancelled, so a
        // recreated view can launch new ones.
        coroutineContext.cancelChildren()//协程取消
        // Unlike dispose, clear leaves the composite usable for disposables added after the view
        // is recreated.
        mCompositeDisposable?.clear()
        hideLoading()
        super.onDestroyView()
    }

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

    private var loadingPopView: LoadProgressDialog? = null
    /**
     * The dialog shows immediately, without BaseActivity's delay; it is created once per fragment
     * and only ever dismissed, never discarded.
     */
    override fun showLoading() {
        if (loadingPopView == null) {
            loadingPopView = LoadProgressDialog(mActivity)
        }
        try {
            if (!mActivity.isFinishing) {
                loadingPopView?.show()
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }


    override fun hideLoading() {
        loadingPopView?.dismiss()
    }

    fun showBaseDialog(dialog: BaseDialog) {
        if (mActivity != null) {
            if (!mActivity.isFinishing) {
                Tools.showCommonDialog(mActivity, dialog)
            }
        }
    }


    fun playVideo(adPostion: String, isFullVideo: Boolean, block: (isSucc: Boolean) -> Unit) {
        if (BaseApplication.getBaseApplication() is HoldPlayVideoInterface) {
            (BaseApplication.getBaseApplication() as HoldPlayVideoInterface).playVideo(
                this, activity,
                adPostion,
                isFullVideo,
                block
            )
            return
        }
        // With app_type 1, a long toast replaces the dialog, and the callbacks' hideLoading calls
        // then matter only if a dialog was shown earlier.
        if (CommonHost.app_type == 1) {
            ToastTools.showLong("正在加载视频~")
        } else {
            showLoading()
        }
        // Error reports false and close reports true to block; the finish and exposure callbacks
        // only hide loading.
        AdVideo(
            activity,
            adPostion,
            isFullVideo
        )
            .setActivityFinishCallback {
                hideLoading()
            }
            .setExposureCall {
                hideLoading()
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
}
