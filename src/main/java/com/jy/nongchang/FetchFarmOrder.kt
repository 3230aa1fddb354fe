package com.jy.nongchang

import com.jy.game.net.ApiHttp

/**
 * Suspending call for the farm order. Exceptions propagate to the caller.
 */
suspend fun fetchFarmOrder() = ApiHttp.api().getFarmOrder()

// The value form MainActivity hands to http().
fun orderCall() = suspend { fetchFarmOrder() }
