/*
 * Click handler for the box. It pops the view with a 200 ms scale animation, logs the click and
 * opens BaoxiangShuomingDialog. The dialog's callback claims a box with receiveFlyBox through the
 * activity's http helper. On success it stops the box view once FarmUtils reports no count left,
 * then passes the reward to showBoxReward.
 */
package com.jy.nongchang

import android.view.View
import com.jy.common.Tools
import com.jy.common.ext.http
import com.jy.common.ext.showToast
import com.jy.game.R
import com.jy.game.net.ApiHttp
import com.jy.nongchang.dialog.BaoxiangShuomingDialog
import com.jy.nongchang.view.BaoxiangView
import com.jy.utils.um.Report
import com.jy.utils.utils.UI

class BaoxiangClickListener(private val mainActivity: MainActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        UI.scaleBigAnim(view, 200)
        Report.onEvent("zhuyeclickbaoxiang", "主页_点击宝箱")
            Tools.showCommonDialog(
                mainActivity.mActivity,
                BaoxiangShuomingDialog(
                    mainActivity.mActivity,
                    {
                        // A failed request or an unsuccessful response shows the message.
                        mainActivity.http(
                            { ApiHttp.api().receiveFlyBox() },
                            { resp ->
                                if (resp.success()) {
                                    // No boxes left today: stop the box animation
                                    if (FarmUtils.getInstance().baoxiangcisu() <= 0) {
                                        // Looked up by id on each success, so the listener holds
                                        // no view reference.
                                        mainActivity.findViewById<BaoxiangView>(R.id.baoxiangmanager)
                                            .stop()
                                    }
                                    mainActivity.showBoxReward(resp.data)
                                } else {
                                    // Server refusals show resp.message; transport failures arrive
                                    // through the third lambda instead.
                                    showToast(mainActivity, resp.message)
                                }
                            },
                            { showToast(mainActivity, it.message) }
                        )
                    }
                )
            )
    }
}
