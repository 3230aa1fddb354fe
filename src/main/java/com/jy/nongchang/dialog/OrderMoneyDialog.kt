/*
 * Shows a reward tip with a pulsing confirm button that claims the bonus for the order held in
 * FarmUtils. The skip and close buttons just dismiss it. The confirm button sends finishOrder for
 * that order's level. On success it plays a sound, adds the bonus to the farm money, opens a
 * ResultDialog and dismisses. The block passed in runs after every dismissal, whether or not a
 * reward was claimed.
 */
package com.jy.nongchang.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jy.common.Tools
import com.jy.common.base.BaseDialog
import com.jy.common.ext.httpLoading
import com.jy.game.R
import com.jy.game.dialog.ResultDialog
import com.jy.game.net.ApiHttp
import com.jy.game.utils.SoundPlay
import com.jy.nongchang.FarmUtils
import com.jy.nongchang.bean.OrderResp
import com.jy.utils.call.NoDoubleClick

class OrderMoneyDialog(activity: Activity,val tipStr:String,val money:String, val block: () -> Unit) : BaseDialog(activity) {

    private var mAnimatorSet: ObjectAnimator? = null

    override fun layoutId() = R.layout.dialog_pass
    override fun initUI() {
        findViewById<TextView>(R.id.tips).text=tipStr
        findViewById<ImageView>(R.id.skip_tv).setOnClickListener(object :NoDoubleClick(){
            override fun noDoubleCall(v: View?) {
                dismiss()
            }

        })
        findViewById<View>(R.id.close_v).setOnClickListener(object :NoDoubleClick(){
            override fun noDoubleCall(v: View?) {
                dismiss()
            }

        })

        findViewById<View>(R.id.go_tv).setOnClickListener(object :NoDoubleClick(){
            override fun noDoubleCall(v: View?) {
                // The order is read from FarmUtils at click time. If it is null, finishOrder does
                // nothing and the dialog stays open.
                finishOrder(FarmUtils.getInstance().orderResp)
            }

        })

    }

    override fun onShow() {
        super.onShow()
        // Starts the pulse each time the dialog shows. addAnim cancels any earlier animator, so
        // only one runs.
        addAnim(findViewById(R.id.go_tv))
    }
    override fun doAfterDismiss() {
        super.doAfterDismiss()
        // The endless animator started in onShow stops with the dialog.
        mAnimatorSet?.cancel()
        block.invoke()
    }


    /**
     * Scales the target from 1 to 1.1 and back over 1600 ms. With three evenly spaced values the
     * peak falls halfway through the cycle, and the cycle repeats without end.
     */
    private fun addAnim(target: View){
        if (mAnimatorSet != null) {
            mAnimatorSet?.cancel()
        }
        mAnimatorSet = ObjectAnimator
            .ofPropertyValuesHolder(
                target,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f))
            .setDuration(1600)
        mAnimatorSet?.repeatCount = ObjectAnimator.INFINITE
        mAnimatorSet?.start()
    }


    private fun finishOrder(data: OrderResp?) {
        data?.let {
            //完成奖励
            httpLoading( {  ApiHttp.api().finishOrder(it.level) }, {
                // If the request fails or reports no success, nothing is shown and the dialog
                // stays open for another try.
                if (it.success()) {
                    //通知完成了
                    SoundPlay.getInstance().play(R.raw.jiangli,0)
                    FarmUtils.getInstance().addMoney(it.data.order_bonus)
                    // The bonus shown and added comes from the response, but the level comes from
                    // the order passed in.
                    Tools.showCommonDialog(
                        mActivity,
                        ResultDialog(mActivity,0,"{}",it.data.order_bonus.toString(),it.data.order_bonus.toString(),level = data.level))
                    // Dismissing here runs doAfterDismiss, which stops the pulse and calls block
                    // after the ResultDialog has been shown.
                    dismiss()
                }
            }, {
            })
        }
    }
}
