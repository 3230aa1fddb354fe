/*
 * Celebrates a farm reward by crediting it through FarmUtils as soon as the UI is built, then
 * showing a matching label and picture. type picks coins, seeds or accelerant from the companion
 * constants, and jiangli is the amount. onShow starts an endless spin on zhun. doAfterDismiss
 * stops the spin before calling dealPrizeCallback, so the caller's follow-up runs after the dialog
 * is gone.
 */
package com.jy.nongchang.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.view.View
import android.view.animation.LinearInterpolator

import com.jy.common.base.BaseDatuDialog
import com.jy.game.R
import com.jy.game.utils.SoundPlay
import com.jy.nongchang.FarmUtils
import com.jy.utils.call.NoDoubleClick
import kotlinx.android.synthetic.main.dialog_get_s.*

class CongratulationsDialog(
    activity: Activity,
    val type: Int,
    val jiangli: Int,
    val zhongziType: Int = 0,
    val dealPrizeCallback: () -> Unit
) : BaseDatuDialog(activity) {


    override fun initUI() {

        SoundPlay.getInstance().play(R.raw.jiangli, 0)

        close.setOnClickListener(object : NoDoubleClick() {
            override fun noDoubleCall(v: View) {
                SoundPlay.getInstance().play(R.raw.button_music, 0)
                dismiss()
            }
        })
        kaixinshouxia.setOnClickListener(object : NoDoubleClick() {
            override fun noDoubleCall(v: View) {
                SoundPlay.getInstance().play(R.raw.button_music, 0)
                dismiss()
            }
        })

        // The reward is granted here, before either button is tapped, so closing with either
        // button grants the same amount.
        if (type == jinbi) {
            FarmUtils.getInstance().addCoin(jiangli)
        } else if (type == jiasuji) {
            FarmUtils.getInstance().jiasuqiAdd(jiangli)
        } else if (type == zhongzi) {
            FarmUtils.getInstance().addSeed(zhongziType,jiangli)
        }
        // A type outside 1 to 3 credits nothing and leaves the text and image as laid out.
        if (type == jinbi) {
            tipsxx.setText("金币  $jiangli")
            centerImg.setImageResource(R.drawable.jinbi)
        } else if (type == zhongzi) {
            // Only FarmUtils.JI and ZHU get animal names; any other kind shows the generic seed
            // label.
            val name = when (zhongziType) {
                FarmUtils.JI -> {
                    "小鸡"
                }
                FarmUtils.ZHU -> {
                    "小猪"
                }
                else -> {
                    "种子"
                }
            }
            tipsxx.setText("$name x $jiangli")
            // zhongziType counts from 1 here, so kind 1 shows res_zhongzhi[0].
            centerImg.setImageResource(
                FarmUtils.getInstance().res_zhongzhi[zhongziType - 1]
            )
        } else if (type == jiasuji) {
            tipsxx.setText("加速剂 x $jiangli")
            centerImg.setImageResource(
                R.drawable.shuihu
            )
        }
    }


    override fun onShow() {
        super.onShow()
        addAnim(zhun)
    }

    override fun adLayoutView() = adRl

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        // The endless animator started in onShow stops with the dialog.
        mAnimatorSet?.cancel()
        dealPrizeCallback.invoke()
    }

    private var mAnimatorSet: ObjectAnimator? = null
    private fun addAnim(view: View) {
        // Cancelling the previous animator first keeps a second onShow from leaving two spins on
        // the view.
        mAnimatorSet?.cancel()
        mAnimatorSet = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("rotation", 0f, 360f)
        ).setDuration(1500)
        // Each turn runs 0 to 360 degrees over 1500 ms at linear speed, so the repeats join
        // without a pause.
        mAnimatorSet?.repeatCount = ObjectAnimator.INFINITE
        mAnimatorSet?.interpolator = LinearInterpolator()
        mAnimatorSet?.start()


    }

    companion object {
        val jinbi = 1
        val zhongzi = 2
        val jiasuji = 3
    }

    override fun layoutId() = R.layout.dialog_get_s
}
