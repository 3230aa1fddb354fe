/*
 * Shows a dialog with a grid of warehouse items under three tabs: guoshi, zhongzi and jiasuji. The
 * tabs share two pieces of state, currentSelect and data. changeBg with select=true records the
 * active tab, rebuilds data for it, toggles the empty view and refreshes the adapter. The bind
 * callback then reads currentSelect to choose each cell's image and count. Item data comes from
 * FarmUtils: myBag supplies the nine lands, landsResp supplies their types, and jiasuqi() supplies
 * the accelerator count.
 */
package com.jy.nongchang.dialog

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jy.common.base.BaseDialog
import com.jy.common.ext.gone
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.common.ext.visible
import com.jy.game.R
import com.jy.game.bean.FarmItemBean
import com.jy.game.utils.SoundPlay
import com.jy.nongchang.FarmUtils
import com.jy.nongchang.bean.HavingResp
import kotlinx.android.synthetic.main.dialog_warehouse.*

/**
 * 仓库
 */
class WarehouseDialog(context: Activity, val block: (Boolean) -> Unit) :
    BaseDialog(context) {
    // List backing the grid adapter. changeBg clears and refills this same instance, so the
    // adapter never needs a new list.
    val data = arrayListOf<FarmItemBean>()
    // Currently active tab view. Only changeBg with select=true sets it, and the bind callback
    // branches on it.
    var currentSelect: View? = null
    override fun layoutId(): Int = R.layout.dialog_warehouse
    override fun initUI() {

        close.setOnClickListener {
            dismiss()
            SoundPlay.getInstance().play(R.raw.button_music, 0)
        }
        // Selecting guoshi first fills data and sets currentSelect before the adapter is bound.
        // The two false calls only restyle, because false never changes currentSelect.
        changeBg(guoshi, true)
        changeBg(zhongzi, false)
        changeBg(jiasuji, false)
        recyclerView.vertical(4).bindData(data, R.layout.item_warehouse) { holder, bean, _ ->
            val img = holder.getView<ImageView>(com.hc.ncdfs.R.id.img)
            when(currentSelect){
                guoshi->{
                    img.setImageResource(FarmUtils.getInstance().getImageSrc(bean.type))
                    holder.setText(R.id.number,bean.fruits.toString())
                }
                zhongzi->{
                    // initDatas stamps postion 1 to 9, so this index runs 0 to 8. The accelerator
                    // placeholder uses postion 1.
                    img.setImageResource(FarmUtils.getInstance().res_zhongzhi[bean.postion-1])
                    holder.setText(R.id.number,bean.seed.toString())
                }
                else->{
                    img.setImageResource(R.drawable.shuihu)
                    // The count comes from jiasuqi(), not the bean, so the placeholder's seed and
                    // fruits values of 1 are never shown.
                    holder.setText(R.id.number,FarmUtils.getInstance().jiasuqi().toString())
                }
            }
        }
        guoshi.setOnClickListener(click)
        zhongzi.setOnClickListener(click)
        jiasuji.setOnClickListener(click)
        SoundPlay.getInstance().play(R.raw.button_music, 0)

    }
    // The getter builds a new listener on every access, so each tab gets its own instance with
    // identical behaviour. The tapped tab is styled selected and the other two unselected, and the
    // selected call reloads the list.
    val click: View.OnClickListener
        get() = View.OnClickListener {
        when(it){
            guoshi->{
                changeBg(guoshi, true)
                changeBg(zhongzi, false)
                changeBg(jiasuji, false)

            }
            zhongzi->{
                changeBg(guoshi, false)
                changeBg(zhongzi, true)
                changeBg(jiasuji, false)
            }
            jiasuji->{
                changeBg(guoshi, false)
                changeBg(zhongzi, false)
                changeBg(jiasuji, true)
            }
        }
        SoundPlay.getInstance().play(R.raw.button_music, 0)

    }
    // Styles a tab as selected or unselected. Only a selected call also records currentSelect and
    // rebuilds the grid contents for that tab.
    fun changeBg(view: View, select:Boolean) {
        if (select)  currentSelect = view

        if (select){
            view.setBackgroundResource(R.drawable.ncly_tck_bjxz_1)
            // Only TextView tabs get size and colour changes. The background is set for any view.
            if (view is TextView) {
                view.textSize = 20f
                view.setTextColor(Color.parseColor("#FFFFFF"))
            }
        }else {
            if (view is TextView) {
                view.textSize = 15f
                view.setTextColor(Color.parseColor("#8A370B"))
            }
            view.setBackgroundResource(R.drawable.ncly_tck_bjxz_2)

        }
        if (select){
            // The accelerator tab holds at most one placeholder item. If jiasuqi() is 0, data
            // stays empty and the empty view appears.
            if (currentSelect==jiasuji){
                data.clear()
                // 加速器只显示一个占位条目，数量在列表中单独取
                if (FarmUtils.getInstance().jiasuqi()!=0){
                    data.add(
                        FarmItemBean(
                            postion = 1,
                            type = 1,
                            can_get_seed = 0, currency_bonus = 0, fruits_num = 0, maturity = 0,
                            maturity_time = "", name = "", planting_time = "", price = 0,
                            seed_num = 0, seed_price = 0, status = 0,
                            seed = 1,
                            fruits = 1,
                            harvest = HavingResp(currency = 1, fruits = 1)
                        )
                    )
                }
            }else{
                data.clear()
                initDatas()
                // The seed tab drops entries with seed 0; the fruit tab drops entries with fruits
                // 0. For example, if only land_3 has seed 2, the seed tab shows one cell.
                if (currentSelect==zhongzi){
                    val filters = arrayListOf<FarmItemBean>()
                    data.forEach {
                        if (it.seed==0){
                            filters.add(it)
                        }
                    }
                    // Matches are collected first and removed afterwards, because removing from
                    // data while forEach iterates over it would throw
                    // ConcurrentModificationException.
                    data.removeAll(filters)
                }else{
                    val filters = arrayListOf<FarmItemBean>()
                    data.forEach {
                        if (it.fruits==0){
                            filters.add(it)
                        }
                    }
                    data.removeAll(filters)
                }
            }
            if (data.size==0){
                empty.visible()
            }else{
                empty.gone()
            }
            // On the first call from initUI, bindData has not run yet, so the adapter is null and
            // the refresh is skipped.
            recyclerView?.adapter?.notifyDataSetChanged()
        }
    }
    override fun doAfterShow() {
        super.doAfterShow()
    }
    // Appends myBag's nine land objects to data, tagging each with its position and its type from
    // landsResp. If myBag is null, nothing is added.
    private fun initDatas(){
        try {
            // Positions are all stamped before any type lookup. A null landsResp throws at the
            // first !!, the catch swallows it, and the seed tab indices stay valid.
            FarmUtils.getInstance().myBag?.run { // 仓库数据初始化
                land_1.postion = 1
                land_2.postion = 2
                land_3.postion = 3
                land_4.postion = 4
                land_5.postion = 5
                land_6.postion = 6
                land_7.postion = 7
                land_8.postion = 8
                land_9.postion = 9
                land_1.type =
                    FarmUtils.getInstance().landsResp!!.land_1.type
                land_2.type =
                    FarmUtils.getInstance().landsResp!!.land_2.type
                land_3.type =
                    FarmUtils.getInstance().landsResp!!.land_3.type
                land_4.type =
                    FarmUtils.getInstance().landsResp!!.land_4.type
                land_5.type =
                    FarmUtils.getInstance().landsResp!!.land_5.type
                land_6.type =
                    FarmUtils.getInstance().landsResp!!.land_6.type
                land_7.type =
                    FarmUtils.getInstance().landsResp!!.land_7.type
                land_8.type =
                    FarmUtils.getInstance().landsResp!!.land_8.type
                land_9.type =
                    FarmUtils.getInstance().landsResp!!.land_9.type
            }
        } catch (ex: Exception) { }
        try {
            FarmUtils.getInstance().myBag?.run {
                // The same objects myBag holds are added, not copies, so the grid follows land
                // order 1 to 9.
                data.add(land_1)
                data.add(land_2)
                data.add(land_3)
                data.add(land_4)
                data.add(land_5)
                data.add(land_6)
                data.add(land_7)
                data.add(land_8)
                data.add(land_9)
            }
        }catch (ex: Exception){

        }

    }
}
