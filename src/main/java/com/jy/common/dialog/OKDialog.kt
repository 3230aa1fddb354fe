/*
 * Message dialog that renders its text as HTML. Its OK button dismisses and then runs the optional
 * callback. The button shows btnText, unless btnResId is positive and the application does not
 * forbid button resources through IShowOKDialog. In that case the text is cleared and the resource
 * becomes the button's background.
 */
package com.jy.common.dialog

import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.TextView
import com.raltelin.base.R
import com.jy.common.BaseApplication
import com.jy.common.base.BaseDialog
import com.jy.utils.call.CallBack

class OKDialog(activity: Activity
               , private val msg: String?
               , private val btnText: String = "确定"
               , private val callback: CallBack? = null
               , val isShowCloceView: Boolean = false
               , val btnResId: Int = -1) : BaseDialog(activity) {
    override fun layoutId(): Int = R.layout.dialog_ok
    override fun initUI() {
        findViewById<View>(R.id.close_v).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.ok_tv).setOnClickListener {
            dismiss()
            callback?.back()
        }

        // A null message is shown as empty.
        val contentStr = msg ?: ""
        findViewById<TextView>(R.id.content_tv).text = Html.fromHtml(contentStr)

        var forbidBtnRes = false
        // Any exception from the application's check is swallowed, leaving forbidBtnRes false.
        try {
            if(BaseApplication.getBaseApplication() is IShowOKDialog){
                val okDialog = BaseApplication.getBaseApplication() as IShowOKDialog
                forbidBtnRes = okDialog.forbitBtnRes()
            }

        } catch (e: Exception) {

        }

        // Example: the default btnResId of -1 always gives the plain text button.
        if (btnResId > 0 && !forbidBtnRes) {
            findViewById<TextView>(R.id.ok_tv).text = ""
            findViewById<TextView>(R.id.ok_tv).setBackgroundResource(btnResId)
        } else {
            findViewById<TextView>(R.id.ok_tv).text = btnText
        }
    }
}
