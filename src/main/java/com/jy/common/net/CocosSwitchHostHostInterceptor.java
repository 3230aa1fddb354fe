/*
 * Rewrites request URLs between the online and test hosts held by CommonHost. In debug mode an
 * online-host prefix is swapped for the test host, and otherwise a test-host prefix is swapped for
 * the online host. Any other URL passes through unchanged.
 */
package com.jy.common.net;

import com.raltelin.CommonHost;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CocosSwitchHostHostInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();

        String url = oldRequest.url().toString();

        Request.Builder newRequestBuilder = oldRequest.newBuilder();

        if (CommonHost.isDebug()) {
            if (url.startsWith(CommonHost.host_online)) {
                newRequestBuilder.url(url.replace(CommonHost.host_online,CommonHost.host_test));
                return chain.proceed(newRequestBuilder.build());
            }
        } else {
            if (url.startsWith(CommonHost.host_test)) {
                newRequestBuilder.url(url.replace(CommonHost.host_test,CommonHost.host_online));
                return chain.proceed(newRequestBuilder.build());
            }
        }

        return chain.proceed(newRequestBuilder.build());
    }
}
