package com.jy.game.net

import com.raltelin.CommonHost

/**
 * Entry to the farm server: FarmApi on MyServiceApi's signed client, against CommonHost.host.
 * Built again when the host setting changes.
 */
object ApiHttp {
    private var api: FarmApi? = null
    private var apiHost = ""

    @JvmStatic
    @Synchronized
    fun api(): FarmApi {
        // A changed CommonHost.host rebuilds the api. Synchronized keeps two threads from building
        // it at once.
        if (api == null || apiHost != CommonHost.host) {
            apiHost = CommonHost.host
            api = MyServiceApi.instance.createApi(FarmApi::class.java, apiHost)
        }
        return api!!
    }
}
