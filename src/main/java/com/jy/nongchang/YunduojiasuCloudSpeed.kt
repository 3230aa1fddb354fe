package com.jy.nongchang

import com.jy.game.net.ApiHttp

/**
 * Suspending wrapper so the cloud-speed endpoint can be called from a coroutine.
 */
suspend fun cloudSpeedRequest() = ApiHttp.api().cloudSpeed()

// The value form MainActivity hands to http().
fun yunduojiasuCall() = suspend { cloudSpeedRequest() }
