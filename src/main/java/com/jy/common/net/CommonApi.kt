/*
 * Declares the Retrofit endpoints for ad config, event reporting, cooling time, screen config,
 * WeChat binding and activation, mixing RxJava Observable calls with suspend functions. Once the
 * ApiVvService interceptor rewrites a request, the form fields declared here end up inside the
 * JSON pm payload, and GET query values are folded into pm as well.
 */
package com.jy.common.net

import com.raltelin.ad.ADGetData
import com.jy.common.net.resp.A4SdkInfoResp
import com.jy.common.net.resp.CollTimeResp
import com.jy.utils.bean.RespJson
import com.jy.wechat.BindWeChatResp
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CommonApi {

    @FormUrlEncoded
    @POST("/vv/advertConfig")
    fun getAd(@Field("package") packageName: String): Observable<RespJson<ADGetData>>

    /**
     * Each map entry becomes a form field, and so a key inside pm.
     */
    @FormUrlEncoded
    @POST("/vv/video_advert_events_V2")
    fun point(@FieldMap map:HashMap<String, String>): Observable<RespJson<ADGetData>>



    @GET("/vv/getCoolingTime")
    suspend fun getCoolingTime(@Query("package") packageName: String): RespJson<CollTimeResp>

    @GET("/vv/getXScreenConfig")
    suspend fun getXScreenConfig(): RespJson<CollTimeResp>


    @FormUrlEncoded
    @POST("/vv/bindWechat")
    fun bindWeChat(@Field("authCode") authCode: String): Observable<RespJson<BindWeChatResp>>

    @FormUrlEncoded
    @POST("/vv/member/activation")
    suspend fun activation(@FieldMap map: HashMap<String, Any>): RespJson<Any>


    @FormUrlEncoded
    @POST("/vv/activationA4/isInitSDK")
    suspend fun isInitSDK(@Field("imei") imei: String): RespJson<A4SdkInfoResp>
}
