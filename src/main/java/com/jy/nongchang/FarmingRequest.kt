/*
 * Builds the farming API call for one plot and wraps it as a suspend lambda for MainActivity's
 * http().
 */
package com.jy.nongchang

import com.jy.game.MyApp
import com.jy.game.bean.FarmItemBean
import com.jy.game.net.ApiHttp

/**
 * Sends postion + 1 (postion 0 goes out as 1), plus 1 when MyApp.isNewUser, else 0.
 */
suspend fun MainActivity.farmingRequest(farmItemBean: FarmItemBean, farmType: String) =
    ApiHttp.api()
        .farming(farmItemBean.postion + 1, farmType, if (MyApp.isNewUser) 1 else 0)

// The value form MainActivity hands to http().
fun MainActivity.farmingCall(farmItemBean: FarmItemBean, farmType: String) = suspend { farmingRequest(farmItemBean, farmType) }
