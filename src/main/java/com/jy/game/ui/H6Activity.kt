/*
 * Shows a web page in a WebView whose URL comes from the launching intent's "url" extra, with
 * JavaScript turned on. jump() builds that intent, and initUI() binds the views and loads the
 * page. initUI() must run before the lifecycle callbacks touch the lateinit webview. onPause and
 * onResume pass the pause state to the WebView, toggle isStop and record lastTime.
 */
package com.jy.game.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import com.jy.common.base.BaseActivity
import com.jy.game.R
import com.jy.utils.utils.StatusBars

import io.reactivex.disposables.Disposable

class H6Activity : BaseActivity() {

    private lateinit var titleTv: TextView
    private lateinit var backView: View
    private lateinit var closeView: View
    private lateinit var webview: WebView
    var lastTime: Long = 0

    companion object {
        /**
         * Puts only the "url" extra, so pages opened this way see the defaults of isShowCloseBtn
         * and isBehavior.
         */
        fun jump(context: Context, url: String) {
            context.startActivity(Intent(context, H6Activity::class.java).apply {
                putExtra("url", url)
            })
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_web
    }

    override fun initData() {
    }

    override fun initUI() {
        webview = findViewById(R.id.webview)
        backView = findViewById(R.id.backView)
        closeView = findViewById(R.id.closeView)
        titleTv = findViewById(R.id.titleTv)
        // The close control starts hidden. When it is shown, it does the same as back and just
        // finishes the activity.
        closeView.visibility = View.GONE
        closeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }

        })
        backView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // Any failure while enabling JavaScript is ignored, so the page still loads, possibly
        // without scripts.
        try {
            val settings = webview.settings
            settings.javaScriptEnabled = true
        } catch (e: Exception) {
        }
        webview.loadUrl(intent.getStringExtra("url"))

        StatusBars.setStatusBarTextColor(this,false);
    }

    /**
     * Reads "is_close_button" and returns true when the extra is absent.
     */
    fun isShowCloseBtn(): Boolean {
        return intent.getBooleanExtra(
            "is_close_button",
            true
        )
    }

    /**
     * Reads "is_behavior" and returns false when the extra is absent.
     */
    fun isBehavior(): Boolean {
        return intent.getBooleanExtra(
            "is_behavior",
            false
        )
    }

    private var isStop: Boolean = false
    override fun onStop() {
        super.onStop()
        isStop = true
    }

    override fun onPause() {
        // If webview has not been assigned yet, the lateinit access throws and the catch skips the
        // call.
        try {
            webview.onPause()
        } catch (e: Exception) {
        }
        // isStop is set in both onPause and onStop and cleared only in onResume, so it stays true
        // whenever the screen is not in the foreground.
        isStop = true
        super.onPause()
    }

    override fun onResume() {
        try {
            webview.onResume()
        } catch (e: Exception) {
        }
        super.onResume()
        // Records the wall-clock time in milliseconds of the most recent resume.
        lastTime = System.currentTimeMillis()

        isStop = false
    }

    private var exitDialogshow: Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private var taskId: Long = 0
    private var isZhike: Boolean = false
    private var isShowClose: Boolean = false
    private var isTaskComplate: Boolean = false
    private var timerTask: Disposable? = null
    private var countDownTime: Int = 60
    private var curDownTime: Int = 0
    private var clickNumber: Int = 0
    private var clickDownNumber: Int = 0
    private var lastClcikTime = 0L
    private var suijiShijian = 10

}
