/*
 * Lists the plants the current order needs, each row with its icon, name and a progress bar
 * showing current and total. Rows under 100 percent progress get a button that plays the click
 * sound and closes the dialog. The header shows the bonus and level of the order held in
 * FarmUtils. The click sound also plays when the dialog is built.
 */
package com.jy.nongchang.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.common.view.CusProgressView
import com.jy.game.R
import com.jy.game.utils.SoundPlay
import com.jy.nongchang.FarmUtils
import com.jy.nongchang.bean.PlantBean

class OrderTipsDialog(val data: ArrayList<PlantBean>,context: Activity) : BaseDialog(context) {
    override fun layoutId(): Int {
        return R.layout.order_dialog
    }

    override fun initUI() {
        findViewById<RecyclerView>(R.id.recyclerView).vertical().bindData(data,R.layout.order_dialog_item){ mHolder, item ,p->
            mHolder.getView<ImageView>(com.am.jy.R.id.icon).setImageResource(FarmUtils.getInstance().getImageSrc(item.type))
            val view = mHolder.getView<CusProgressView>(R.id.dailyPb)
            // The bar takes the numeric progress, while current and total are only passed as label
            // text.
            view.setProgress(item.progress.toFloat(),item.current.toString(),item.total.toString())
            var progressTv = mHolder.getView<ImageView>(R.id.progressTv)
            // Only exactly 100 counts as finished. A row at 99 still shows the unfinished image
            // and its button.
            if (item.progress == 100){
                progressTv.setImageResource(R.drawable.task_yiwancheng)
            }else{
                progressTv.setImageResource(R.drawable.ncly_tck2_btn_1)
                progressTv.noDoubleClick {
                    SoundPlay.getInstance().play(R.raw.button_music,0)
                    dismiss()
                }
            }

            mHolder.getView<TextView>(R.id.name).text =item.name.toString()
        }
        findViewById<ImageView>(R.id.jixuwanchengdingdan).setOnClickListener {
            dismiss()
            SoundPlay.getInstance().play(R.raw.button_music,0)
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
            SoundPlay.getInstance().play(R.raw.button_music,0)
        }
        // If FarmUtils has no order, the safe call gives null, and toString makes both texts show
        // the word null.
        findViewById<TextView>(R.id.money).text = FarmUtils.getInstance().orderResp?.bonus.toString()
        findViewById<TextView>(R.id.orderLev).text = "当前订单："+FarmUtils.getInstance().orderResp?.level.toString()+"级"
        SoundPlay.getInstance().play(R.raw.button_music,0)
    }
}
