/*
 * Round text badge that counts down 3s, 2s, 1s after start, then blanks its text and shows the
 * button drawable; its click callback fires only once the count is zero or below. An RxJava
 * interval updates it on the main thread, and the held disposable lets a restart or detaching from
 * the window stop the old timer.
 */
package com.jy.common.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.raltelin.base.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AdCountView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : AppCompatTextView(context, attrs, defStyle) {
    private var total_time = 0
    private var timerDisposable: Disposable? = null
    private var btnResId: Int = 0
    fun setBtnRes(resId: Int) {
        btnResId = resId
    }

    init {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        text = "3s"
        setTextColor(context.resources.getColor(R.color.white))
        this.setBackgroundResource(R.drawable.ic_white_cicle)
        // Starting at 3 keeps clicks inert until start has run and counted down.
        total_time = 3
        btnResId = R.drawable.ic_dialog_close
    }

    fun start() {
        text = "3s"
        total_time = 3
        setBackgroundResource(R.drawable.ic_view_ad_count)
        if (timerDisposable != null) {
            // Disposing first keeps two timers from decrementing together when start is called
            // again.
            timerDisposable!!.dispose()
        }
        timerDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Each tick after one second subtracts one: 3→2 shows "2s", the third tick
                    // reaches 0 and shows btnResId; later ticks push it below zero, which still
                    // passes the click check.
                    total_time--
                    if (total_time > 0) {
                        text = total_time.toString() + "s"
                    } else {
                        text = ""
                        setBackgroundResource(btnResId)
                    }
                }) { throwable: Throwable? ->
                    throwable!!.printStackTrace()
                    text = ""
                    setBackgroundResource(btnResId)
                }
    }

    fun setCallback(block : () -> Unit) {
        setOnClickListener {
            if (total_time <= 0) {
                block()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (timerDisposable != null) {
            timerDisposable!!.dispose()
        }
    }
}
