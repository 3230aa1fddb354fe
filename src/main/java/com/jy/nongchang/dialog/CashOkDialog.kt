/*
 * Shows a message dialog on the dialog_reson_cash layout and reports the user's choice through
 * block. Close reports false, and the v_go tap reports true. When type equals DAKAGUIZE, the same
 * layout is restyled as a rules page without the action button.
 */
package com.jy.nongchang.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jy.common.base.BaseActivity
import com.jy.common.base.BaseDialog
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.game.R
import com.jy.utils.utils.UI

class CashOkDialog(val baseActivity: BaseActivity, val msg: String, val type:Int=-1, val block:(ok:Boolean)->Unit) : BaseDialog(baseActivity) {

    companion object {
        /**
         * This type value is checked in initUI to pick the rules styling; the default type of -1
         * never matches it.
         */
        val DAKAGUIZE = 2
    }

    override fun layoutId() = R.layout.dialog_reson_cash

    override fun initUI() {

        // Close dismisses first and then reports false, so block runs after the dialog is gone.
        findViewById<ImageView>(R.id.close).noDoubleClick {dismiss()
        block(false)}

        findViewById<ImageView>(R.id.v_go).noDoubleClick {
            dismiss()
            block(false)
        }
        findViewById<TextView>(R.id.desc).gravity = Gravity.CENTER
        findViewById<TextView>(R.id.desc).text = msg
        // If the message contains a specific substring, the action button gets a different image.
        if (msg.contains("绑定")) findViewById<ImageView>(R.id.v_go).setImageResource(R.drawable.qubangding)
        // Scales the tapped view over 200 ms, reports true, then dismisses.
        findViewById<ImageView>(R.id.v_go).noDoubleClick {view->
            UI.scaleBigAnim(view,200)
            block(true)
            dismiss()
        }

        // Rules mode fixes the centre block at 340 dp and lets the inner block wrap its content.
        // It adds 10 dp padding and margins, left-aligns the text and enlarges it.
        if (type == DAKAGUIZE) {
            findViewById<ImageView>(R.id.topImg).setImageResource(R.drawable.dakaguize)
            findViewById<ImageView>(R.id.v_go).gone()
            val centerParams = findViewById<LinearLayout>(R.id.centerlayout).layoutParams
            centerParams.height = UI.dip2px(340f)
            findViewById<LinearLayout>(R.id.centerlayout).layoutParams = centerParams
            val cenParams = findViewById<LinearLayout>(R.id.cen).layoutParams
            cenParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            findViewById<LinearLayout>(R.id.cen).setPadding(UI.dip2px(10), UI.dip2px(10), UI.dip2px(10), UI.dip2px(10))

            (cenParams as ViewGroup.MarginLayoutParams).topMargin = UI.dip2px(10)
            cenParams.bottomMargin = UI.dip2px(10)
            // The edited params must be assigned back for the margins and height to take effect.
            findViewById<LinearLayout>(R.id.cen).layoutParams = cenParams
            findViewById<TextView>(R.id.desc).gravity = Gravity.LEFT
            findViewById<TextView>(R.id.desc).setLineSpacing(4f, 1f)
            // The single-argument setTextSize uses sp units.
            findViewById<TextView>(R.id.desc).setTextSize(16.6f)

        }


    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
    }
}
