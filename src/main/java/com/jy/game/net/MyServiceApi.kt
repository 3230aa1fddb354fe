package com.jy.game.net

import com.jy.common.net.ApiService

class MyServiceApi : ApiService() {

    companion object {
        /**
         * Built on first access. Kotlin's default lazy is synchronized, so every caller gets the
         * same instance.
         */
        val instance: ApiService by lazy { MyServiceApi() }
    }

    // The farm token endpoint is signed with an extra salt appended to the parameters
    override fun getSign(urlPath: String, param: String): String {
        // Matching is by suffix, so any path ending in "api_v2/getFarmToken" gets the salted
        // signature.
        if (urlPath.endsWith("api_v2/getFarmToken")) {
            return super.getSign(urlPath, param+"SIGN_SALT_PLACEHOLDER")
        } else {
            return super.getSign(urlPath, param)
        }
    }
}
