/*
 * Shows the dialog_gongxihuode layout with no extra setup.
 */
package com.jy.nongchang.dialog

import android.app.Activity

import com.jy.common.base.BaseDialog
import com.jy.game.R

class GongxiHuodeDialog(activity: Activity
) : BaseDialog(activity) {

    override fun initUI() {

    }

    override fun layoutId() = R.layout.dialog_gongxihuode
}
