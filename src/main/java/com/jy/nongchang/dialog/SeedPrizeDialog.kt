/*
 * Shows the seeds and animals awarded in a bonus and credits them to the farm when initUI runs.
 * Each filled bonus_seed slot becomes a PlantBean, its amount is added through FarmUtils.addSeed,
 * and the same entries are then listed in a RecyclerView. The close button and the confirm button
 * both dismiss the dialog.
 */
package com.jy.nongchang.dialog

import android.app.Activity
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jy.common.base.BaseDatuDialog
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.game.R
import com.jy.game.bean.FarmItemBean
import com.jy.nongchang.FarmUtils
import com.jy.nongchang.bean.Bonus
import com.jy.nongchang.bean.PlantBean
import com.jy.utils.utils.UI

class SeedPrizeDialog(context: Activity, bonus: Bonus, block:(Boolean)->Unit) : BaseDatuDialog(context) {
    val bonus : Bonus = bonus
    val data:ArrayList<FarmItemBean> = ArrayList<FarmItemBean>()
    val block = block
    override fun layoutId(): Int {
        return R.layout.dialog_seed_prize
    }

    override fun initUI() {
        findViewById<ImageView>(R.id.closexx).setOnClickListener {
            dismiss()
        }

        // Slots land_1 to land_9 map in that order to fixed FarmUtils types and names, so the list
        // keeps this order and holds zero to nine entries; null or empty slots are left out.
        var list = ArrayList<PlantBean>()
        if(bonus.bonus_seed.land_1 != null && !TextUtils.isEmpty(bonus.bonus_seed.land_1)){
            list.add(PlantBean(FarmUtils.YUMI,2,"21",bonus.bonus_seed.land_1,"玉米"))
        }
        if(bonus.bonus_seed.land_2 != null && !TextUtils.isEmpty(bonus.bonus_seed.land_2)){
            list.add(PlantBean(FarmUtils.TUDOU,2,"21",bonus.bonus_seed.land_2,"土豆"))
        }
        if(bonus.bonus_seed.land_3 != null && !TextUtils.isEmpty(bonus.bonus_seed.land_3)){
            list.add(PlantBean(FarmUtils.XIHONGSHI,2,"21",bonus.bonus_seed.land_3,"西红柿"))
        }
        if(bonus.bonus_seed.land_4 != null && !TextUtils.isEmpty(bonus.bonus_seed.land_4)){
            list.add(PlantBean(FarmUtils.PINGGUO,2,"21",bonus.bonus_seed.land_4,"苹果"))
        }
        if(bonus.bonus_seed.land_5 != null && !TextUtils.isEmpty(bonus.bonus_seed.land_5)){
            list.add(PlantBean(FarmUtils.XIANGJIAO,2,"21",bonus.bonus_seed.land_5,"香蕉"))
        }
        if(bonus.bonus_seed.land_6 != null && !TextUtils.isEmpty(bonus.bonus_seed.land_6)){
            list.add(PlantBean(FarmUtils.XIGUA,2,"21",bonus.bonus_seed.land_6,"西瓜"))
        }
        if(bonus.bonus_seed.land_7 != null && !TextUtils.isEmpty(bonus.bonus_seed.land_7)){
            list.add(PlantBean(FarmUtils.PUTAO,2,"21",bonus.bonus_seed.land_7,"葡萄"))
        }

        if(bonus.bonus_seed.land_8 != null && !TextUtils.isEmpty(bonus.bonus_seed.land_8)){
            list.add(PlantBean(FarmUtils.JI,2,"21",bonus.bonus_seed.land_8,"鸡苗"))
        }

        if(bonus.bonus_seed.land_9 != null && !TextUtils.isEmpty(bonus.bonus_seed.land_9)){
            list.add(PlantBean(FarmUtils.ZHU,2,"21",bonus.bonus_seed.land_9,"猪仔"))
        }

        // Amounts are strings: "3" adds 3 of that type, while a value that does not parse throws,
        // is caught, and that item is not credited yet still appears in the list.
        for(t in list){
            try{
                FarmUtils.getInstance().addSeed(t.type, t.total.toInt())
                t.total.toInt()
            }catch (e:Exception){

            }
        }

        // Padding spaces small lists: with two items the first gets 20dp on the right and the
        // second 20dp on the left; with three only the middle one gets 20dp on both sides; other
        // sizes get none.
        findViewById<RecyclerView>(R.id.recyclerView).vertical(list.size).bindData(list,R.layout.item_seed_prize){helper,item,position->
            var img = helper.getView<ImageView>(com.hc.ncdfs.R.id.img)

            if(list.size == 2){
                if(position==0){
                    helper.convertView.setPadding(0,0,UI.dip2px(20F),0)
                }
                if(position==1){
                    helper.convertView.setPadding(UI.dip2px(20F),0,0,0)
                }
            }else if(list.size == 3 && position == 1){
                helper.convertView.setPadding(UI.dip2px(20F),0,UI.dip2px(20F),0)
            }

            // Images are looked up in res_zhongzhi by type minus one.
            img.setImageResource(FarmUtils.getInstance().res_zhongzhi.get(item.type-1))
            var number = helper.getView<TextView>(R.id.number)

            // The label prefix depends on type: ZHU and JI get 小猪 and 小鸡, all others read as
            // seeds, so a ZHU total of "2" shows 小猪x2.
            if(item.type == FarmUtils.ZHU){
                number.setText("小猪x${item.total}")
            }else if(item.type == FarmUtils.JI){
                number.setText("小鸡x${item.total}")
            }else{
                number.setText("种子x${item.total}")
            }
        }

        findViewById<TextView>(R.id.kaixinshouxia).noDoubleClick {
            dismiss()
        }

        initDatas()
    }

    private fun initDatas(){

    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
    }

    override fun adLayoutView(): FrameLayout {
        return findViewById<FrameLayout>(R.id.adRl)
    }
}
