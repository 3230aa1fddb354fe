/*
 * Shows why an exchange condition is unmet, using bean to choose the text and button. If
 * applyFarmResp is present, invite counts are filled into msg and the button does nothing.
 * Otherwise the button closes the dialog and then finishes the host activity.
 */
package com.jy.nongchang.dialog

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.jy.common.base.BaseActivity
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.jy.game.R
import com.jy.nongchang.FarmUtils
import com.jy.nongchang.bean.ExtraFarmRuleResp
import com.jy.utils.um.Report
import com.jy.utils.utils.UI

class CashReson2Dialog(val baseActivity: BaseActivity, val msg: String, val bean:ExtraFarmRuleResp) : BaseDialog(baseActivity) {

    override fun layoutId() = R.layout.dialog_reson_cash

    override fun initUI() {

        findViewById<ImageView>(R.id.close).noDoubleClick { dismiss() }

        findViewById<ImageView>(R.id.v_go).noDoubleClick {
            dismiss()
        }
            if (bean.applyFarmResp != null){
                // Placeholders are swapped in order; for example, "###/@@@" with need_invite 5 and
                // invited_num 2 becomes "5/2".
                var s = msg.replace("###","${bean.applyFarmResp.need_invite}").replace("@@@","${bean.applyFarmResp.invited_num}")
                s =s.replace("提现","兑换")
                findViewById<TextView>(R.id.desc).text = s
                // the button does nothing in this state
                findViewById<ImageView>(R.id.v_go).noDoubleClick {
                }
                findViewById<ImageView>(R.id.v_go).setImageResource(R.drawable.lijilingqu_cash)
            }else {
                if (TextUtils.isEmpty(msg))
                    // An empty msg triggers a generated message: done_num 3 and need_num 5 names
                    // the land from getLandName(land_id) and says 2 more are needed. If done_num
                    // is at least need_num, a short fixed text is shown instead.
                    if (bean.done_num<bean.need_num)   findViewById<TextView>(R.id.desc).text = "当前${FarmUtils.getInstance().getLandName(bean.land_id)}数量不足，还差${bean.need_num-bean.done_num}个，快去种植吧!"
                    else findViewById<TextView>(R.id.desc).text = "数量不足!"
                else findViewById<TextView>(R.id.desc).text = msg
                findViewById<ImageView>(R.id.v_go).noDoubleClick {view->
                    UI.scaleBigAnim(view,200)
                    dismiss()
                    // The activity finishes 300 ms after dismiss.
                    postDelayed({
                        mActivity.finish()
                    },300)
                }
            }
            // The event is reported on every initUI, whichever branch ran.
            Report.onEvent("duihuantiaojianbuzu","兑换页面用户点击兑换按钮提示条件不足，统计每个商品\n")
    }
}
