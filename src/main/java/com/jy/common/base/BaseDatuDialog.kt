/*
 * Dialog base that, after the BaseDialog UI is built, gives an optional ad container a white
 * background and rounded corners.
 */
package com.jy.common.base

import android.app.Activity
import android.view.ViewGroup

import com.raltelin.base.R
import com.jy.utils.utils.UI

abstract class BaseDatuDialog(activity: Activity) : BaseDialog(activity) {
    abstract fun adLayoutView(): ViewGroup?

    override fun initAdUI() {
        super.initAdUI()
        // A null container skips the styling, and any exception during styling is printed and
        // swallowed.
        adLayoutView()?.let {
            showDatuAd(it)
        }
    }

    open fun showDatuAd(viewGroup: ViewGroup) {
        //这里是设置弹窗背后的白底的
        try {
            viewGroup.setBackgroundResource(R.color.white)
            UI.clipViewConner(viewGroup, 10)
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    override fun onDismiss() {
        super.onDismiss()
    }

}
