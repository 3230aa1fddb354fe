package com.jy.nongchang

import com.jy.game.net.ApiHttp

/**
 * Suspending call for the land list. Exceptions propagate to the caller.
 */
suspend fun fetchFarmLand() = ApiHttp.api().myLand()

// The value form MainActivity hands to http().
fun farmDataCall() = suspend { fetchFarmLand() }
