package com.jy.nongchang

import com.jy.game.bean.FarmItemBean
import com.jy.game.net.ApiHttp

// Server positions are 1-based, item positions 0-based.
internal suspend inline fun useSpeedPropRequest(farmItemBean: FarmItemBean) =
        ApiHttp.api().useSpeedProp(farmItemBean.postion + 1)

// The value form MainActivity hands to http(); its callers always pass a bean.
internal fun speedPropCall(farmItemBean: FarmItemBean?) = suspend { useSpeedPropRequest(farmItemBean!!) }
