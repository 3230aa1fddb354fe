package com.jy.nongchang

import com.jy.game.net.ApiHttp

/**
 * Suspending call for the bag contents. Exceptions propagate to the caller.
 */
suspend fun fetchMyBag() = ApiHttp.api().myBag()

// The value form MainActivity hands to http().
fun bagCall() = suspend { fetchMyBag() }
