/*
 * Application-side hook: OKDialog queries forbitBtnRes; the other method builds a dialog from
 * text.
 */
package com.jy.common.dialog

import android.app.Activity
import com.jy.common.base.BaseDialog

interface IShowOKDialog {
    fun forbitBtnRes(): Boolean
    fun xinshouCanNotCashDialog(activity:Activity, content:String): BaseDialog
}
