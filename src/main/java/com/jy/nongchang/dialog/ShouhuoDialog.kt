/*
 * Shows a dialog with two rows built from one FarmItemBean: one row for the item's crop type and
 * one for its currency bonus. initUI builds both rows as PlantBean objects, binds them to a
 * vertical RecyclerView, and wires the close icon and the bottom button to dismiss. layoutId,
 * initUI and adLayoutView override BaseDatuDialog, and adLayoutView hands it the adRl frame.
 */
package com.jy.nongchang.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jy.common.base.BaseDatuDialog
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.common.ext.visible
import com.jy.game.R
import com.jy.game.bean.FarmItemBean
import com.jy.nongchang.FarmUtils
import com.jy.nongchang.bean.PlantBean

@SuppressLint("SetTextI18n")
class ShouhuoDialog(context: Activity, val farmItemBean: FarmItemBean, val block: (isShow: Boolean) -> Unit) :
    BaseDatuDialog(context) {
    val data = ArrayList<FarmItemBean>()
    override fun layoutId(): Int {
        return R.layout.dialog_seed_prize
    }

    override fun initUI() {
        findViewById<ImageView>(R.id.closexx).setOnClickListener {
            dismiss()
        }
        val list = ArrayList<PlantBean>()
        // The first row takes its type from the farm item, so its image comes from FarmUtils by
        // that type.
        list.add(PlantBean(farmItemBean.type, 2, "21", "1", "西红柿"))
        // Type -1 marks the currency bonus row
        list.add(PlantBean(-1, 2, "21", farmItemBean.currency_bonus.toString(), "西红柿"))
        findViewById<RecyclerView>(R.id.recyclerView)
            .vertical(list.size).bindData(list, R.layout.item_seed_prize) { holder, item, _ ->
                val root = holder.getView<View>(R.id.item)
                // Each row's root is forced to MATCH_PARENT width, so rows span the list width
                // whatever width the item layout declares.
                val rootParams = root.layoutParams
                rootParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                root.layoutParams = rootParams
                // This id comes from com.hc.ncdfs.R, not the com.jy.game.R used for the other
                // views.
                val img = holder.getView<ImageView>(com.hc.ncdfs.R.id.img)
                // The bonus row hides the type image and shows the img2 container with a fixed
                // icon, because -1 has no crop image to look up.
                if (item.type == -1) {
                    img.gone()
                    holder.getView<View>(R.id.img2layout).visible()
                    holder.getView<ImageView>(R.id.img2).setBackgroundResource(R.drawable.ncly_yx_icon_3)
                } else {
                    img.setImageResource(FarmUtils.getInstance().getImageSrc(item.type));
                }
                // The quantity is prefixed with "x", so a total of 3 shows as "x3".
                holder.getView<TextView>(R.id.number).text =
                    "x" + item.total
            }
        // This button does the same as the closexx icon: both only dismiss the dialog.
        findViewById<TextView>(R.id.kaixinshouxia).noDoubleClick {
            dismiss()
        }
        initDatas()
    }

    override fun adLayoutView(): FrameLayout {
        return findViewById(R.id.adRl)
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
    }

    private fun initDatas() {
    }
}
