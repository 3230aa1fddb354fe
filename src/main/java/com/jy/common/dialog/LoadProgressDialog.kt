/*
 * Transparent, undimmed loading dialog that touch-outside and back cannot close for ten seconds
 * after each show. show starts an RxJava timer on the io scheduler. On the main thread, the timer
 * then re-enables cancelling and sets isCanBack. dismiss disposes the timer and unlocks at once.
 * Every back press notifies the optional listener but closes the dialog only after isCanBack is
 * set.
 */
package com.jy.common.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.raltelin.base.R
import com.jy.utils.call.CallBack
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class LoadProgressDialog(context: Activity, var msg: String? = null) : Dialog(context) {
    lateinit var tipTextView: TextView
    /**
     * Seconds before the dialog becomes cancellable.
     */
    private val limit = 10L
    private val TAG = "LoadProgressDialog"
    private var isCanBack = false

    private var mLoadPbBackPressed: CallBack? = null

    fun setLoadPbBackPressed(back: CallBack) {
        mLoadPbBackPressed = back
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading_layout)
        setCanceledOnTouchOutside(false)
        tipTextView = findViewById(R.id.tipTextView)
        // A null or empty msg falls back to the default loading text.
        if (TextUtils.isEmpty(msg)) {
            tipTextView.text = "加载中，请稍后..."
        } else {
            tipTextView.text = msg
        }
        window?.setDimAmount(0.0f)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    private var timerDisposable: Disposable? = null
    override fun show() {
        super.show()
        setCanceledOnTouchOutside(false)
        isCanBack = false
        // Disposing the previous timer keeps a repeated show from being unlocked early by an older
        // timer.
        timerDisposable?.dispose()
        timerDisposable = Observable.timer(limit, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setCanceledOnTouchOutside(true)
                setCancelable(true)
                isCanBack = true
            }, {
                // A timer error leaves the dialog locked until dismiss is called.
                it.printStackTrace()
            })
    }

    override fun dismiss() {
        timerDisposable?.dispose()
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        isCanBack = true
        super.dismiss()
    }

    override fun onBackPressed() {
        // The listener runs on every back press, even while the dialog stays locked.
        mLoadPbBackPressed?.back()
        if (isCanBack) {
            dismiss()
        }
    }
}
