/*
 * Runs a suspending request on the IO dispatcher and delivers its RespJson result, or any
 * exception wrapped in AppException, to callbacks on the main thread, followed by a completion
 * callback. The shorter http overloads fill the callbacks they lack with no-op lambdas and forward
 * to the four-callback form. The httpLoading variants start a one-second timer that shows a
 * loading indicator and pass a completion callback that disposes the timer and hides the
 * indicator. A response code of 401 posts a TokenInvalidEvent on EventBus before success still
 * runs.
 */
package com.jy.common.ext

import com.jy.common.BaseApplication
import com.jy.common.base.BaseActivity
import com.jy.common.base.BaseDialog
import com.jy.common.base.BaseFragment
import com.jy.common.event.TokenInvalidEvent
import com.jy.common.exception.AppException
import com.jy.utils.bean.RespJson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun <T : Any> BaseActivity.httpLoading(

    fetchBlock: suspend () -> RespJson<T>,
    success: (RespJson<T>) -> Unit,
    error: ((Exception) -> Unit)) {
    // The loading indicator only appears if the request takes longer than a second
    var loadingDisposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            showLoading()
        }, {
            showLoading()
        })
    // Disposing the timer here means a request that completes within the second never calls
    // showLoading, while hideLoading is called either way.
    http(fetchBlock,success,error){
        loadingDisposable.dispose()
        hideLoading()
    }
}
/**
 * Same loading flow as the activity version, using the fragment's own showLoading and hideLoading.
 */
fun <T : Any> BaseFragment.httpLoading(

    fetchBlock: suspend () -> RespJson<T>,
    success: (RespJson<T>) -> Unit,
    error: ((Exception) -> Unit)) {
    var loadingDisposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            showLoading()
        }, {
            showLoading()
        })
    http(fetchBlock,success,error){
        loadingDisposable.dispose()
        hideLoading()
    }
}

fun <T : Any> BaseDialog.httpLoading(
    fetchBlock: suspend () -> RespJson<T>,
    success: (RespJson<T>) -> Unit,
    error: ((Exception) -> Unit)) {
    var loadingDisposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            showLoading()
        }, {
            showLoading()
        })
    http(fetchBlock,success,error){
        loadingDisposable.dispose()
        hideLoading()
    }
}

fun <T : Any> CoroutineScope.http(
    fetchBlock: suspend () -> RespJson<T>
) {
    // Both the result and any failure are discarded, so this is only useful for side effects
    // inside fetchBlock.
    http(fetchBlock, {}, {}, {})
}

fun <T : Any> CoroutineScope.http(
    fetchBlock: suspend () -> RespJson<T>,
    success: (RespJson<T>) -> Unit
) {
    http(fetchBlock, success, {}, {})
}

fun <T : Any> CoroutineScope.http(
    fetchBlock: suspend () -> RespJson<T>,
    success: (RespJson<T>) -> Unit,
    error: ((Exception) -> Unit)
) {
    http(fetchBlock, success, error, {})
}

fun <T : Any> CoroutineScope.http(
    fetchBlock: suspend () -> RespJson<T>,
    success: (RespJson<T>) -> Unit,
    error: ((Exception) -> Unit),
    complate: (() -> Unit)
) {
    // The whole fetch runs on IO, and each callback is moved to Main through a child launch.
    launch(Dispatchers.IO) {
        try {
            val baseJson = fetchBlock()
            // If success throws, the exception is caught below and error is called too, so both
            // callbacks can run for one response.
            launch(Dispatchers.Main) {
                try {
                    // The 401 check only posts the event and does not skip success, which still
                    // receives the response.
                    if (baseJson.code== 401){
                        EventBus.getDefault().post(TokenInvalidEvent())
                    }
                    success(baseJson)
                } catch (e: Exception) {
                    BaseApplication.getBaseApplication().run {
                        if (isDebug){
                            e.printStackTrace()
                        }
                    }
                    // A throwing error callback only prints its trace, so it cannot escape this
                    // main-thread coroutine.
                    try {
                        error(AppException(e))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        } catch (e: Exception) {
            // Failures from fetchBlock itself arrive here and never reach success, and their stack
            // trace is printed only when isDebug is set.
            BaseApplication.getBaseApplication().run {
                if (isDebug){
                    e.printStackTrace()
                }
            }
            launch(Dispatchers.Main) {
                try {
                    error(AppException(e))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }finally {
            // On the main thread, after the success or error child launched above, even if cancelled.
            withContext(NonCancellable + Dispatchers.Main) { complate() }
        }
    }
}



fun CoroutineScope.io(
    block: () -> Unit
) {
    // The block is not suspending and its Job is not returned, so callers cannot wait for or
    // cancel it.
    launch(Dispatchers.IO) {
        block()
    }
}

fun CoroutineScope.ui(
    block: () -> Unit
) {
    launch(Dispatchers.Main) {
        block()
    }
}

/**
 * The same calls with the screen or dialog as first argument: http(this, fetchBlock, success, error).
 */
@JvmName("httpIn")
fun <T : Any> http(
    scope: CoroutineScope,
    fetchBlock: suspend () -> RespJson<T>,
    success: (RespJson<T>) -> Unit,
    error: ((Exception) -> Unit)
) = scope.http(fetchBlock, success, error)

/**
 * Both httpLoadingIn functions share one JVM name, which works because their first parameter types
 * differ.
 */
@JvmName("httpLoadingIn")
fun <T : Any> httpLoading(
    activity: BaseActivity,
    fetchBlock: suspend () -> RespJson<T>,
    success: (RespJson<T>) -> Unit,
    error: ((Exception) -> Unit)
) = activity.httpLoading(fetchBlock, success, error)

@JvmName("httpLoadingIn")
fun <T : Any> httpLoading(
    dialog: BaseDialog,
    fetchBlock: suspend () -> RespJson<T>,
    success: (RespJson<T>) -> Unit,
    error: ((Exception) -> Unit)
) = dialog.httpLoading(fetchBlock, success, error)
