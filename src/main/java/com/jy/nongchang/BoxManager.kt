/*
 * Counts down until server time reaches nextTime, then reveals and starts boxView. daojishi turns
 * the gap into seconds and starts a once-per-second RxJava interval whose ticks run on the main
 * thread, keeping the view hidden while time remains. cancle and checkDaojishi stop the countdown.
 */
package com.jy.nongchang

import com.jy.common.ext.gone
import com.jy.common.ext.visible
import com.jy.game.utils.LogUtils
import com.jy.nongchang.view.BaoxiangView
import com.jy.utils.cache.SpManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class BoxManager(val boxView: BaoxiangView, var nextTime: Long) {
    var totalTime = 40L
    var disposable: Disposable? = null
    var shengyu = 0L
    var yunduojiasuKey = "YunduoManager"
    var second = AtomicInteger(0)

    private fun startTimer() {
        disposable?.dispose()
        disposable = Observable.interval(0L, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Example: with totalTime 15, the first tick fires at once and gives 14. The
                // fifteenth tick, about 14 seconds in, gives 0, which shows the view and disposes
                // the interval.
                shengyu = totalTime - second.incrementAndGet()
                LogUtils.showMsg("shengyu", "second=${second.get()}")
                if (shengyu > 0) {
                    boxView.gone()
                    boxView.stop()
                } else {
                    boxView.start()
                    boxView.visible()
                    disposable?.dispose()
                }
            }, {
                it.printStackTrace()
            })
    }

    fun daojishi() {
        disposable?.dispose()
        second.set(0)
        // This is in milliseconds and is negative while nextTime is still ahead of server time. If
        // nextTime has passed, the value is positive and no timer is started, so the view is left
        // unchanged.
        totalTime = FarmUtils.instance.currentServerTime() - nextTime;
       LogUtils.showMsg("shengyu", "totalTime=$totalTime")
        if (totalTime <= 0) {
            // remaining milliseconds turned into positive seconds
            totalTime = totalTime / -1000L
            startTimer()
        }
    }


    fun cancle() {
        // The view calls are wrapped so that a failure there still lets the subscription be
        // disposed below.
        try {
            boxView.gone()
            boxView.stop()
        } catch (e: Exception) {
        }
        disposable?.dispose()
    }

    private fun saveTime(shengyu: Int) {
        SpManager.save(
            "${yunduojiasuKey}shengyu",
            shengyu * 1000L
        )
        SpManager.save(
            "${yunduojiasuKey}_lastTime",
            System.currentTimeMillis()
        )
    }

    fun checkDaojishi() {
        // Stops the countdown without changing the view's visibility.
        disposable?.dispose()

    }

}
