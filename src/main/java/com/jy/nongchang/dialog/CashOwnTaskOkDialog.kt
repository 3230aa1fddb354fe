/*
 * Reuses the dialog_reson_cash layout to show msg centred with a different button image. Close
 * only dismisses, while the button runs block.
 */
package com.jy.nongchang.dialog

import android.app.Activity
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.jy.game.R

class CashOwnTaskOkDialog(baseActivity: Activity, val msg: String, val block:()->Unit) : BaseDialog(baseActivity) {


    override fun layoutId() = R.layout.dialog_reson_cash

    override fun initUI() {

        findViewById<ImageView>(R.id.close).noDoubleClick { dismiss() }

        findViewById<TextView>(R.id.desc).gravity = Gravity.CENTER
        findViewById<TextView>(R.id.desc).text = msg
        findViewById<ImageView>(R.id.v_go).setImageResource(R.drawable.ncly_mrfl_btn_3)

        // block runs before dismiss, so the caller acts while the dialog is still showing.
        findViewById<ImageView>(R.id.v_go).noDoubleClick {
            block()
            dismiss()

        }
    }
}
