package com.jy.nongchang

import com.jy.game.net.ApiHttp

/**
 * Declared on MainActivity but reads nothing from the activity.
 */
suspend fun MainActivity.turntableListRequest() = ApiHttp.api().turntableList()

// The value form MainActivity hands to http().
fun MainActivity.turntableCall() = suspend { turntableListRequest() }
