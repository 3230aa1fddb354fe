package com.jy.nongchang

import com.jy.game.bean.FarmItemBean
import com.jy.game.net.ApiHttp

// Server positions are 1-based, item positions 0-based.
internal suspend inline fun unLockLandRequest(farmItemBean: FarmItemBean) =
        ApiHttp.api().unLockLand(farmItemBean.postion + 1)

// The value form MainActivity hands to http().
internal fun unlockLandCall(farmItemBean: FarmItemBean) = suspend { unLockLandRequest(farmItemBean) }
