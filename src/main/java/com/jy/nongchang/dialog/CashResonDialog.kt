/*
 * Tells the user why an exchange cannot go ahead yet, using the server text in bean.alert_desc,
 * and sets what the action button does from bean.type and bean.today_is_active. Both buttons start
 * out only dismissing the dialog. For most states the type branches then install a listener that
 * reports an analytics event and finishes the hosting activity.
 */
package com.jy.nongchang.dialog

import android.text.Html
import android.view.View

import com.jy.common.base.BaseActivity
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.jy.game.R
import com.jy.game.bean.common.CashItemResp
import com.jy.utils.call.NoDoubleClick
import com.jy.utils.um.Report
import com.jy.utils.utils.UI
import kotlinx.android.synthetic.main.dialog_reson_cash.*

class CashResonDialog(val baseActivity: BaseActivity, val bean: CashItemResp) : BaseDialog(baseActivity) {

    override fun initUI() {
        // Fires on each initUI, so every shown dialog counts once toward the per-item statistic.
        Report.onEvent("duihuantiaojianbuzu", "兑换页面用户点击兑换按钮提示条件不足，统计每个商品\n")
        close.noDoubleClick {
            dismiss()
        }

        v_go.noDoubleClick {
            dismiss()
        }
        // Every "提现" in the server text becomes "兑换" before the HTML is rendered, so the dialog
        // speaks of exchanging rather than withdrawing.
        desc.text = Html.fromHtml(("${bean.alert_desc}").replace("提现", "兑换"))
        if (bean.type == 4) {
            v_go.setImageResource(R.drawable.ncly_mrfl_btn_3)

            if (bean.today_is_active != 2) {
                // A View keeps one OnClickListener, so this call supersedes one set earlier
                // through setOnClickListener; with today_is_active 2 the button keeps its plain
                // dismiss.
                v_go.setOnClickListener(object : NoDoubleClick() {
                    override fun noDoubleCall(v: View) {
                        UI.scaleBigAnim(v, 200)
                        if (bean.today_is_active == 1) {
                            // The event name carries the item type; for example, type 4 gives
                            // "tx_quwancheng_4".
                            Report.onEvent("tx_quwancheng_" + bean.type, "点击提现页面去完成按钮")
                        }
                        // Finishes whether or not an event was reported above.
                        baseActivity.finish();
                    }
                })
            }
        } else if (bean.type == 3) {
            v_go.setImageResource(R.drawable.ncly_mrfl_btn_3)
            if (bean.today_is_active != 2) {
                v_go.setOnClickListener(object : NoDoubleClick() {
                    override fun noDoubleCall(v: View) {
                        UI.scaleBigAnim(v, 200)
                        // Only states 1, 3 and 4 finish the activity; any other state except 2
                        // just plays the scale animation.
                        if (bean.today_is_active == 1) {
                            //点击提现页面去完成按钮
                            Report.onEvent("tx_quwancheng_" + bean.type, "点击提现页面去完成按钮")
                            baseActivity.finish()
                        } else if (bean.today_is_active == 3 || bean.today_is_active == 4) {
                            //点击提现页面去打卡按钮
                            Report.onEvent("tx_qudaka_" + bean.type, "点击提现页面去打卡按钮")
                            baseActivity.finish()
                        }
                    }
                })
            }
        } else {
            v_go.setImageResource(R.drawable.ncly_mrfl_btn_3)
            // Unlike the type 4 branch, state 4 is excluded too, so here states 2 and 4 both leave
            // the button only dismissing.
            if (bean.today_is_active != 2 && bean.today_is_active != 4) {
                v_go.setOnClickListener(object : NoDoubleClick() {
                    override fun noDoubleCall(v: View) {
                        UI.scaleBigAnim(v, 200)
                        if (bean.today_is_active == 1) {
                            //点击提现页面去完成按钮
                            Report.onEvent("tx_quwancheng_" + bean.type, "点击提现页面去完成按钮")
                        } else if (bean.today_is_active == 3) {
                            //点击提现未完成按钮
                            Report.onEvent("tx_weiwancheng_" + bean.type, "点击提现页面未完成按钮")
                        }
                        baseActivity.finish()
                    }
                })
            }
        }
    }

    override fun layoutId() = R.layout.dialog_reson_cash
}
