/*
 * Suspends while asking the shared API client for the turntable list.
 */
package com.jy.nongchang.dialog

import com.jy.game.net.ApiHttp

suspend fun fetchTurntableListRequest() = ApiHttp.api().turntableList()
