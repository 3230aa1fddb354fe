/*
 * Runs a one-second countdown that writes the remaining time into textView, hides
 * quanchangjiasuview while time remains and shows it again once the count reaches zero. Each tick
 * saves the remaining milliseconds and the current wall-clock time to SpManager, so checkDaojishi
 * can resume the countdown after the object is recreated. daojishi starts a fresh countdown of
 * totalTimes seconds, while checkDaojishi resumes from the saved values; both go through
 * startTimer. Each of them disposes the previous subscription first, so only one timer drives the
 * views at a time.
 */
package com.jy.nongchang

import android.view.View
import android.widget.TextView

import com.jy.common.ext.gone
import com.jy.common.ext.invisible
import com.jy.common.ext.visible
import com.jy.game.utils.LogUtils
import com.jy.game.utils.TimeUtil
import com.jy.utils.cache.SpManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class YunduoManager(val yun: View, val textView: TextView, var totalTimes: Int,val quanchangjiasuview: View) {


    var yunduojiasuKey = "YunduoManager"
    var totalTime = 40
    var shengyu = 0
    var disposable: Disposable? = null
    /**
     * Counts the ticks since the timer started; it is reset to 0 before each startTimer, so the
     * first tick shows totalTime minus 1.
     */
    var second = AtomicInteger(0)
    fun cancle() {
        try {
            textView.invisible()
        } catch (e: java.lang.Exception) {

        }

        if (disposable != null)
            disposable?.dispose()

    }

    companion object {
        /**
         * Shared by every instance. It is set true in startTimer and cleared only when a tick
         * reaches zero, so cancle leaves it as it was.
         */
        var isDaojishi = false
    }

    fun daojishi() {
        if (disposable != null)
            disposable?.dispose()
        second.set(0)
        textView.visible()
        totalTime = totalTimes;
        startTimer()
    }

    fun startTimer() {
        isDaojishi = true
        if (disposable != null) {
            disposable?.dispose()
        }
        // The first tick fires right away. With totalTime 40, it shows 39 at once, and the 40th
        // tick gives shengyu 0, which ends the countdown.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    shengyu = totalTime - second.incrementAndGet()
                    if (shengyu > 0) {
                        quanchangjiasuview.gone()
                        textView.text = TimeUtil.getInstance().FormatRunTime(shengyu)
                        saveTime(shengyu)
                    } else {
                        quanchangjiasuview.visible()
                        isDaojishi = false;
                        textView.gone()
                        disposable?.dispose()
                    }
                }, {
                    it.printStackTrace()
                })

    }

    private fun saveTime(shengyu: Int) {
        // Saved in milliseconds so checkDaojishi can compare it directly with the elapsed time
        // computed from _lastTime.
        SpManager.save(yunduojiasuKey + "shengyu", (shengyu) * 1000L);
        SpManager.save(yunduojiasuKey + "_lastTime", System.currentTimeMillis());
    }

    /**
     * 校验是否剩余时间
     */
    fun checkDaojishi() {
        if (disposable != null)
            disposable?.dispose()
        val savedShengyu = SpManager.getLong(yunduojiasuKey + "shengyu", 0);
        val lastTime = SpManager.getLong(yunduojiasuKey + "_lastTime", 0);
        LogUtils.showMsg("TAG", System.currentTimeMillis().toString() + "   " + lastTime + "  " + savedShengyu);

        // Resumes only if the saved span has not yet run out. For example, 30000 ms saved 10000 ms
        // ago gives a new totalTime of 20 seconds; with nothing saved, both values are 0 and the
        // view is hidden.
        if (System.currentTimeMillis() - lastTime < savedShengyu) {
            // Integer division drops any partial second, so 20999 ms resumes as 20 seconds.
            totalTime = ((lastTime + savedShengyu - System.currentTimeMillis()).toInt()) / 1000;
            second.set(0)
            textView.visible()
            startTimer()
        } else {
            textView.gone()
        }
    }


}
