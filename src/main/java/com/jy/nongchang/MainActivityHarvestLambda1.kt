package com.jy.nongchang

import com.jy.game.bean.FarmItemBean
import com.jy.game.net.ApiHttp

class MainActivityHarvestLambda1 (private val activity: MainActivity, private val farmItemBean: FarmItemBean): SuspendFunction0<Any?> {
    override suspend operator fun invoke(): Any? {
            // Sends postion plus one, so position 0 goes to the server as 1.
            return ApiHttp.api().harvest(farmItemBean.postion + 1)
    }


}
