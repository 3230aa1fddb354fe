/*
 * Builds the shared OkHttp client and the Retrofit services for API calls, and signs each request
 * and adds device headers to it. Application interceptors run in the order they are added: two
 * host interceptors, then dealResponse, which signs and adds headers, then deljsonRequest, which
 * rewrites non-GET bodies as JSON, then logging. The sign is therefore computed over the form
 * fields before they become JSON, and the logger sees the final headers and body. Every service
 * from createApi runs on this same client.
 */
package com.jy.common.net

import android.os.Build
import android.text.TextUtils
import com.raltelin.CommonHost
import com.jy.utils.cache.CacheManager
import com.jy.utils.utils.LogUtils
import com.jy.utils.utils.MD5
import com.jy.utils.utils.PhoneUtils
import java.net.Proxy
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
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

open class ApiService {

    val okHttpClient: OkHttpClient
    private val retrofit: Retrofit
    private val interceptor: Interceptor
    private val unkownHostInterceptor: UnkownHostInterceptor
    private val jsonPostInterceptor: Interceptor
    /**
     * Declared above the init block, so it is already set when init adds it to the client. Debug
     * builds log full bodies; other builds log nothing.
     */
    private val httpLoggingInterceptor: HttpLoggingInterceptor = if (CommonHost.isDebug()) {
        HttpLoggingInterceptor(HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY)
    } else {
        HttpLoggingInterceptor(HttpLogger()).setLevel(HttpLoggingInterceptor.Level.NONE)
    }

    /**
     * GET requests pass through untouched, and any other method gets its body rewritten by
     * setupRequestBody. Exceptions from later in the chain are printed and rethrown, so callers
     * still see the failure.
     */
    private fun deljsonRequest(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.method() == METHOD_GET) {
            return chain.proceed(request)
        }
        val newRequest = setupRequestBody(request)
        var response: Response? = null
        try {
            response = chain.proceed(newRequest)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }

        return response!!
    }

    /**
     * For example, form a=1, b=null becomes {"a":"1","b":""}. A repeated form name keeps only its
     * last value, because JSONObject.put overwrites.
     */
    private fun setupRequestBody(oldRequests: Request): Request {
        var newRequests = oldRequests
        val jsonObject = JSONObject()
        val oldRequestBody = oldRequests.body()
        // A body that is already JSON goes out as it is.
        if (oldRequestBody?.contentType()?.subtype() == "json") return oldRequests
        if (oldRequestBody != null && oldRequestBody is FormBody) {
            for (i in 0 until oldRequestBody.size()) {
                // Same null and "null" handling as the signing step, so the JSON body matches the
                // signed parameters. Any other body is sent as "{}".
                if (oldRequestBody.value(i) != null && "null" != oldRequestBody.value(i))
                    jsonObject.put(oldRequestBody.name(i), oldRequestBody.value(i))
                else jsonObject.put(oldRequestBody.name(i), "")
            }
        }
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonObject.toString()
        )
        // The final post() call sets the method to POST, so a PUT or other non-GET request goes
        // out as POST with the JSON body.
        newRequests = oldRequests.newBuilder()
            .headers(oldRequests.headers())
            .url(oldRequests.url())
            .method(oldRequests.method(), requestBody)
            .post(requestBody)
            .build()
        return newRequests
    }

    /**
     * Works on the outgoing request: it computes the sign, adds the auth and device headers, and
     * passes the request on. The sign covers the parameters as the caller sent them.
     */
    private fun dealResponse(chain: Interceptor.Chain): Response {
        var newRequest = chain.request().newBuilder()
            .build()
        val httpUrl = newRequest.url().newBuilder()
            .build()
        // Reads the token again on each request and copies it into the companion's apiToken.
        val apiToken = CacheManager.getToken().also { Companion.apiToken = it }
        // Only tokens longer than 10 characters give a hash. For "abcdefghijkl" it is MD5 of
        // "abcdef" + "abcdefghij". Shorter or empty tokens add nothing to the signed string.
        val tokenMd5 = if (!TextUtils.isEmpty(apiToken)
            && apiToken!!.length > 10
        )
            MD5.md5(
                (if (apiToken != null) apiToken!!.substring(
                    0,
                    6
                ) else "") + if (apiToken != null) apiToken!!.substring(
                    0,
                    10
                ) else ""
            ) else ""

        val jsonObject = JSONObject()

        //sign md5
        if (newRequest.method() == METHOD_GET) {
            // For a repeated query key, only its first value is signed.
            for (key in httpUrl.queryParameterNames()) {
                jsonObject.put(key, httpUrl.queryParameter(key))
            }
        } else if (newRequest.method() == METHOD_POST) {
            val oldRequestBody = newRequest.body()
            // POST bodies other than FormBody, such as JSON, add no parameters here, and neither
            // do methods other than GET and POST.
            if (oldRequestBody != null && oldRequestBody is FormBody) {
                for (i in 0 until oldRequestBody.size()) {
                    if (oldRequestBody.value(i) != null && "null" != oldRequestBody.value(i))
                        jsonObject.put(oldRequestBody.name(i), oldRequestBody.value(i))
                    else jsonObject.put(oldRequestBody.name(i), "")
                }
            }
        }

        LogUtils.showLog("sort", "参数： $jsonObject")
        val pathUrl = newRequest.url().encodedPath()
        // With no parameters, only the token hash is signed. With form a=1 and the token above,
        // the signed string is {"a":"1"} followed by that hash.
        val jsonAll = if (jsonObject.length() < 1) "" else jsonObject.toString()
        val sign = getSign(pathUrl, jsonAll + tokenMd5)

        LogUtils.showLog("sort", "参数加密： $sign")
        LogUtils.showLog("apiToken", if (apiToken != null) "***" else "null")
        /**
         * 渠道名
         */
        val channelName = PhoneUtils.getChannel()
        /**
         * city的名称
         */
        var cityName = ""
        try {
            // OkHttp rejects non-ASCII header values, so the city name is URL-encoded. If encoding
            // fails, the header is sent empty.
            cityName = URLEncoder.encode(CacheManager.getCityName(), "utf-8")
        } catch (e: Exception) {
        }

        // Starts again from the original request, so only headers are added here. The body and URL
        // stay the same.
        newRequest = chain.request().newBuilder()
            .addHeader("charset", "UTF-8")
            .addHeader("Authorization", "Bearer $apiToken")
            .addHeader("sign", sign)
            .addHeader("channel", channelName.toString())
            .addHeader("version", PhoneUtils.getAppVersion())
            .addHeader("package", PhoneUtils.getApplicationId())
            .addHeader("currtime", System.currentTimeMillis().toString())
            .addHeader("system_version", Build.VERSION.RELEASE)
            .addHeader("manufacturer", Build.BRAND)
            .addHeader("model", Build.MODEL)
            .addHeader("versionName", PhoneUtils.getAppVersion())
            .addHeader("packageName", PhoneUtils.getApplicationId())
            .addHeader("uid", CacheManager.getUserId().toString())
            .addHeader("cityName", cityName)
            .build()

        val requestBody = newRequest.body()
        if (requestBody != null) {
            val mediatype = requestBody.contentType()
            if (mediatype != null) {
                try {
                    LogUtils.showLog("mediaType", "application/json")
                    // Force the body's media type to plain "application/json" via reflection
                    val field = mediatype.javaClass.getDeclaredField("mediaType")
                    field.isAccessible = true
                    field.set(mediatype, "application/json")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return chain.proceed(newRequest)
    }

    companion object {

        private const val METHOD_GET = "GET"
        private const val METHOD_POST = "POST"
        private const val TIME_OUT: Long = 10
        var apiToken:String?=""

        /**
         * Built on first access. Kotlin's default lazy is synchronized, so only one instance is
         * created.
         */
        val instance: ApiService by lazy { ApiService() }

    }

    init {
        LogUtils.showLog("---ApiService---","constructor: ${CommonHost.isDebug()}")
        interceptor = Interceptor { this.dealResponse(it) }
        jsonPostInterceptor = Interceptor { this.deljsonRequest(it) }

        unkownHostInterceptor = UnkownHostInterceptor()
        // Both branches add the same interceptors and 10-second timeouts. The non-debug client
        // also uses Proxy.NO_PROXY, which ignores any system proxy.
        if (DeBugCheck.isDebug()) {
            okHttpClient = OkHttpClient.Builder()
                .addInterceptor(unkownHostInterceptor)
                .addInterceptor(CocosSwitchHostHostInterceptor())
                .addInterceptor(interceptor)
                .addInterceptor(jsonPostInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .build()
        } else {
            okHttpClient = OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(unkownHostInterceptor)
                .addInterceptor(CocosSwitchHostHostInterceptor())
                .addInterceptor(interceptor)
                .addInterceptor(jsonPostInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .build()
        }
        // Here the RxJava call adapter comes first, while createApi registers the coroutine
        // adapter first. Retrofit uses the first factory that accepts a method's return type.
        retrofit = Retrofit.Builder()
            .baseUrl(CommonHost.host)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addCallAdapterFactory(JyCoroutineCallAdapterFactory.create())
            .client(okHttpClient)
            .build()
    }

    /**
     * Builds a new Retrofit on every call, so callers should keep the returned service. Retrofit
     * requires url to end with a slash.
     */
    fun <T> createApi(clazz: Class<T>, url: String = CommonHost.host): T {
        val rc: Retrofit = Retrofit.Builder()
            .baseUrl(url)
            .addCallAdapterFactory(JyCoroutineCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build()
        return rc.create(clazz)
    }


    /**
     * The default ignores urlPath and returns the MD5 of param. It is open, so a subclass can sign
     * differently.
     */
    open fun getSign(urlPath: String, param: String): String {
        return MD5.md5(param)
    }

}
