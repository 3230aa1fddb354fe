package com.jy.nongchang

import com.jy.game.net.ApiHttp
import com.jy.nongchang.bean.OrderResp

/**
 * Only resp.level is sent. Other fields of the order are not read.
 */
suspend fun MainActivity.finishOrderRequest(resp: OrderResp) =
    ApiHttp.api()
        .finishOrder(resp.level)

// The value form MainActivity hands to http().
fun MainActivity.finishOrderCall(resp: OrderResp) = suspend { finishOrderRequest(resp) }
