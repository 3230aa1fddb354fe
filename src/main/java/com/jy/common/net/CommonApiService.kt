/*
 * Lazily creates one CommonApi on the shared ApiVvService client.
 */
package com.jy.common.net

import kotlin.jvm.JvmStatic

class CommonApiService {
    companion object {
        @JvmStatic
        val api: CommonApi by lazy {
            ApiVvService.instance.createApi(CommonApi::class.java)
        }
    }
}
