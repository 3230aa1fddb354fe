/*
 * Activity styled as a full-screen panel that slides up from the bottom when opened through jump
 * and slides back down when finished. Touching outside its window also finishes it.
 */
package com.jy.nongchang

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.WindowManager
import com.jy.common.base.BaseActivity
import com.jy.game.R

class LingXianJinActivity : BaseActivity() {


    fun initWindow() {
        try {
            window.setGravity(Gravity.CENTER)
            // This is the same activity window as above. Its attributes must be reassigned for the
            // MATCH_PARENT size to take effect.
            val window = this@LingXianJinActivity.window
            val layoutParams = window.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
            setFinishOnTouchOutside(true)
        } catch (e: Exception) {
        }
    }

    override fun initUI() {
        initWindow()
    }

    override fun layoutId(): Int {
        return R.layout.dialog_jsq
    }

    override fun initData() {
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit slide replaces the default closing animation.
        overridePendingTransition(0, R.anim.slide_out_from_bottom)
    }

    companion object {
        @JvmStatic
        fun jump(context: Activity) {
            context.startActivity(Intent(context, LingXianJinActivity::class.java))
            context.overridePendingTransition(R.anim.slide_in_from_bottom, 0)
        }
    }
}
