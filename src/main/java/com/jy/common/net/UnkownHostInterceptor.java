/*
 * Turns network failures into a synthetic success response. Outside debug mode, if JVM system
 * properties name an HTTP proxy, the request is never sent. Otherwise the request proceeds, and
 * any exception from the rest of the chain is caught. Either way the caller receives an HTTP 200
 * whose JSON body carries code 6 and an error message instead of an exception.
 */
package com.jy.common.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class UnkownHostInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!DeBugCheck.isDebug()) {
            if (isWifiProxy()) {
                return getNoInternetRespose(chain);
            }
        }
        Request.Builder newRequestBuilder = chain.request().newBuilder();
        try {
            return chain.proceed(newRequestBuilder.build());
        } catch (Exception e) {
            return getNoInternetRespose(chain);
        }
    }

    private boolean isWifiProxy() {
        boolean isProxy;
        String proxyAddress = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        // A missing port property maps to -1. A non-numeric value makes parseInt throw
        // NumberFormatException out of intercept.
        int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        isProxy = (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
        Log.i("madlib", "isP=" + isProxy);
        return isProxy;
    }

    /**
     * The body is served from memory with a fresh buffer on each source() call. The same text
     * doubles as the status message, and the request headers are copied as response headers. The
     * sent time is set ten seconds before the received time.
     */
    private Response getNoInternetRespose(Interceptor.Chain chain) {
        Request request = chain.request();
        String msg = "{\"code\":6,\"message\":\"网络链接异常，请稍后再试~\",\"data\":null}";
        ResponseBody body = new ResponseBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/json; charset=utf-8");
            }

            @Override
            public long contentLength() {
                return msg.getBytes().length;
            }

            @Override
            public BufferedSource source() {
                Buffer buffer = new okio.Buffer();
                buffer.write(msg.getBytes());
                return buffer;
            }
        };
        Response response = new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .handshake(null)
                .headers(request.headers())
                .message(msg)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .sentRequestAtMillis(System.currentTimeMillis() - 10 * 1000)
                .body(body)
                .build();
        return response;

    }

}
