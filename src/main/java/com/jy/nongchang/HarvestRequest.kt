/*
 * Wraps the harvest API call for one farm plot as a suspend function value, so it can be passed as
 * a fetch block. Each invoke issues a new request.
 */
package com.jy.nongchang

import com.jy.game.bean.FarmItemBean
import com.jy.game.net.ApiHttp
import com.jy.nongchang.bean.HavingResp
import com.jy.utils.bean.RespJson

class HarvestRequest (private val activity: MainActivity, private val farmItemBean: FarmItemBean): suspend () -> RespJson<HavingResp> {
    override suspend operator fun invoke(): RespJson<HavingResp> {
            // Sends postion + 1, so postion 0 goes out as 1.
            return ApiHttp.api().harvest(farmItemBean.postion + 1)
    }


}

// The value form MainActivity hands to http().
fun harvestCall(activity: MainActivity, farmItemBean: FarmItemBean) = HarvestRequest(activity, farmItemBean)
