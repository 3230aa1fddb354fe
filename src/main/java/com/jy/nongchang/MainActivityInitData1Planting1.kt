package com.jy.nongchang

import com.jy.game.bean.FarmItemBean

class MainActivityInitData1Planting1 (private val initData1:MainActivityInitData1, private val farmItemBean:FarmItemBean): (Boolean, String) -> Unit {
    override fun invoke(result: Boolean, type: String) {

        // Farming starts only on a true result, and type is passed through unchanged.
        if (result) {
            initData1.activity.farming(farmItemBean, type)
        }
    }

}
