package com.jy.nongchang

import com.jy.game.bean.FarmItemBean
import com.jy.game.net.ApiHttp

// Server positions are 1-based, item positions 0-based.
internal suspend inline fun maturityRequest(activity: MainActivity, farmItemBean: FarmItemBean) =
        ApiHttp.api().maturity(farmItemBean.postion + 1)

// The value form MainActivity hands to http().
internal fun maturityCall(activity: MainActivity, farmItemBean: FarmItemBean) = suspend { maturityRequest(activity, farmItemBean) }
