/*
 * Builds one OkHttp client whose interceptor rewrites every outgoing call, and hands out Retrofit
 * services bound to that client. GET calls keep their URL but gain si and pm query parameters
 * built from the query values plus a timestamp. Other calls have their form fields packed into a
 * JSON body holding si and pm and are re-sent as POST. Both paths read the token from CacheManager
 * into the shared apiToken, sign through the overridable getSign, and replace all request headers
 * with app, device, user and city values. Debug builds add body logging, while release builds
 * bypass any system proxy.
 */
package com.jy.common.net

import android.os.Build
import android.text.TextUtils
import com.am.jy.AmJy
import com.raltelin.CommonHost
import com.jy.common.InitCommonData
import com.jy.utils.cache.CacheManager
import com.jy.utils.utils.LogUtils
import com.jy.utils.utils.MD5
import com.jy.utils.utils.PhoneUtils
import java.net.Proxy
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Open so that getSign and createApi can be overridden; the companion's instance is the shared,
 * lazily built object.
 */
open class ApiVvService {

    /**
     * Shared by every service that createApi returns, so all of them pass through the same
     * interceptors and timeouts.
     */
    val okHttpClient: OkHttpClient
    private val retrofit: Retrofit


    /**
     * Interceptor body that branches on the HTTP method. It rebuilds GET requests here and hands
     * every other method to setupRequestBody; exceptions from proceed propagate to the caller.
     */
    private fun deljsonRequest(chain: Interceptor.Chain): Response {
        var cityNames = ""
        val request = chain.request()
        if (METHOD_GET == request.method()) {
            //get 请求
            val iv = AmJy.getIvParam()
            // Collects the timestamp and each query parameter. A name repeated in the URL keeps
            // only its first value, because queryParameter returns the first one and put
            // overwrites by key.
            val pmObject = JSONObject()
            pmObject.put("timestamp", InitCommonData.getTime())
            try {
                val names = request.url().queryParameterNames()
                if (names != null && names.size > 0) {
                    for (key in names) {
                        var value = request.url().queryParameter(key)
                        // A parameter written without a value, as in ?a, yields null and is stored
                        // as an empty string.
                        if (value == null) {
                            value = ""
                        }
                        pmObject.put(key, value)
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Re-read on every request so a token changed in the cache takes effect at once; the
            // companion field is shared across all instances.
            apiToken = CacheManager.getToken()
            val token = apiToken
            var tokenSign = ""
            // Tokens of 10 characters or fewer get no fingerprint, which keeps both substrings in
            // range. For example, token abcdefghijkl gives the prefix abcdefabcdefghij.
            if (!TextUtils.isEmpty(token) && token!!.length > 10) {
                // token fingerprint built from its leading characters
                val tokenPrefix = (apiToken?.substring(0, 6) ?: "") + (apiToken?.substring(0, 10) ?: "")
                tokenSign = MD5.md5(tokenPrefix)
            }
            val urlPath = request.url().encodedPath()
            // For GET the sign covers only the token fingerprint, not the query values.
            val sign = getSign(urlPath, tokenSign)
            LogUtils.showLog("sort", "参数加密： $sign")
            val channel: String? = PhoneUtils.getChannel()

            try {
                // Encoded so a non-ASCII city name is valid header text; if encoding throws,
                // cityNames stays empty.
                cityNames = URLEncoder.encode(CacheManager.getCityName(), "utf-8")
            } catch (e: Exception) {

            }


            // headers() below replaces every header the caller set, so headers declared on a
            // service method are not sent.
            val headers = Headers.Builder().add("charset", "UTF-8")
                    .add("Authorization", "Bearer $apiToken")
                    .add("sign", sign)
                    .add("channel", channel.toString())
                    .add("version", PhoneUtils.getAppVersion())
                    .add("package", PhoneUtils.getApplicationId())
                    .add("currtime", System.currentTimeMillis().toString() + "")
                    .add("versionName", PhoneUtils.getAppVersion())
                    .add("system_version", Build.VERSION.RELEASE)
                    .add("manufacturer", Build.BRAND)
                    .add("model", Build.MODEL)
                    .add("packageName", PhoneUtils.getApplicationId())
                    .add("uid", CacheManager.getUserId().toString() + "")
                    .add("cityName", cityNames)
                    .build()

            // The original query parameters stay in the URL, and si and pm are appended after
            // them.
            val urlEncode = request.url().newBuilder()
                    .addQueryParameter("si", iv)
                    .addQueryParameter("pm", AmJy.result(pmObject.toString(), iv))
                    .build()

            val newUrl = request.newBuilder().headers(headers).url(urlEncode.url()).get().build()

            return chain.proceed(newUrl)
        }

        // Every method other than GET goes through setupRequestBody; the failure is rethrown after
        // printing so Retrofit still receives it.
        val newRequest = setupRequestBody(request)
        val response: Response
        try {
            response = chain.proceed(newRequest)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }

        return response
    }

    /**
     * Turns a form-encoded request into a JSON POST of si and pm. A body that is not a FormBody
     * contributes no fields, so pm then holds only the timestamp.
     */
    private fun setupRequestBody(oldRequests: Request): Request {
        val pmObject = JSONObject()
        val pmBody = oldRequests.body()
        if (pmBody is FormBody) {
            val fieldCount = pmBody.size()
            for (i in 0 until fieldCount) {
                // Both a null value and the literal text null become empty strings.
                if (pmBody.value(i) == null || "null" == pmBody.value(i)) {
                    pmObject.put(pmBody.name(i), "")
                } else {
                    pmObject.put(pmBody.name(i), pmBody.value(i))
                }
            }
        }
        // Put after the form fields, so a form field named timestamp is overwritten.
        pmObject.put("timestamp", InitCommonData.getTime())
        // In debug only, logs the fields before AmJy.result transforms them.
        if (CommonHost.isDebug()) {
            val method = oldRequests.method()
            val uri = oldRequests.url().uri()
            LogUtils.showLog("---HttpLogger---", method + " " + uri.path + "\n" + pmObject.toString() + "")
        }
        //加密
        val iv = AmJy.getIvParam()
        val refData = AmJy.result(pmObject.toString(), iv)
        val json = JSONObject()
        json.put("si", iv)
        json.put("pm", refData)

        apiToken = CacheManager.getToken()
        val token = apiToken
        var tokenSign = ""
        if (!TextUtils.isEmpty(token) && token!!.length > 10) {
            // token fingerprint built from its leading characters
            val tokenPrefix = (apiToken?.substring(0, 6) ?: "") + (apiToken?.substring(0, 10) ?: "")
            tokenSign = MD5.md5(tokenPrefix)
        }


        val urlPath = oldRequests.url().encodedPath()
        var secret = ""
        // When json has any entry, secret is its full text, so the sign is getSign(path, json text
        // + tokenSign).
        if (json.length() >= 1) {
            secret = json.toString()
        }
        val sign = getSign(urlPath, secret + tokenSign)
        LogUtils.showLog("sort", "参数加密： $sign")
        val channel: String? = PhoneUtils.getChannel()

        var cityNames = ""
        try {
            cityNames = URLEncoder.encode(CacheManager.getCityName(), "utf-8")
        } catch (e: Exception) {

        }

        // Unlike the GET branch, no system_version, manufacturer or model headers are sent.
        val headers = Headers.Builder().add("charset", "UTF-8")
                .add("Authorization", "Bearer $apiToken")
                .add("sign", sign)
                .add("channel", channel.toString())
                .add("version", PhoneUtils.getAppVersion())
                .add("package", PhoneUtils.getApplicationId())
                .add("currtime", System.currentTimeMillis().toString() + "")
                .add("versionName", PhoneUtils.getAppVersion())
                .add("packageName", PhoneUtils.getApplicationId())
                .add("uid", CacheManager.getUserId().toString() + "")
                .add("cityName", cityNames)
                .build()

        // Uses a JSON media type even though the caller used form encoding.
        val formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())

        // post() after method() sets the method to POST, so the rebuilt request is always a POST
        // carrying this body.
        return oldRequests.newBuilder()
                .headers(headers)
                .url(oldRequests.url())
                .method(oldRequests.method(), formBody)
                .post(formBody)
                .build()
    }


    private val jsonPostInterceptor: Interceptor
    private val unkownHostInterceptor: UnkownHostInterceptor

    /**
     * The interceptors are created first because both client builders below need them.
     */
    init {
        LogUtils.showLog("---ApiService---", "constructor: " + CommonHost.isDebug())
        jsonPostInterceptor = Interceptor { chain -> deljsonRequest(chain) }
        unkownHostInterceptor = UnkownHostInterceptor()

        // Interceptor order matters: unkownHostInterceptor runs first, then the rewrite, and in
        // debug the body logger runs last so it prints the rewritten request.
        okHttpClient = if (CommonHost.isDebug()) {
            val httpCallBack = HttpLogger()
            val loggingInterceptor = HttpLoggingInterceptor(httpCallBack).setLevel(HttpLoggingInterceptor.Level.BODY)
            OkHttpClient
                    .Builder()
                    .addInterceptor(unkownHostInterceptor).addInterceptor(jsonPostInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .build()

        } else {

            // NO_PROXY makes release connections ignore any proxy configured on the device.
            OkHttpClient
                    .Builder()
                    .proxy(Proxy.NO_PROXY)
                    .addInterceptor(unkownHostInterceptor).addInterceptor(jsonPostInterceptor)
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .build()

        }

        retrofit = Retrofit
                .Builder().baseUrl(CommonHost.host)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(JyCoroutineCallAdapterFactory.create())
                .client(okHttpClient)
                .build()
    }

    /**
     * Builds a fresh Retrofit on each call with the given base URL but the shared client, so every
     * service still passes through the rewrite interceptor. Both the coroutine and the RxJava2
     * call adapters are registered.
     */
    open fun <T> createApi(cls: Class<T>, url: String = CommonHost.host): T {
        return Retrofit.Builder().baseUrl(url)
                .addCallAdapterFactory(JyCoroutineCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient).build()
                .create(cls)
    }


    companion object {
        /**
         * Built once, on first access.
         */
        val instance: ApiVvService by lazy { ApiVvService() }

        /**
         * Seconds, applied to the connect, read and write timeouts.
         */
        private val TIME_OUT = 10L

        private val METHOD_POST = "POST"
        private val METHOD_GET = "GET"
        /**
         * The last token read from CacheManager, overwritten on every request.
         */
        var apiToken: String? = ""


    }





    /**
     * By default the result depends only on param, as its MD5; urlPath is passed so that overrides
     * can use it.
     */
    open fun getSign(urlPath: String, param: String): String {

        return MD5.md5(param)
    }
}
