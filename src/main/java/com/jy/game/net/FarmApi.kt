/*
 * Retrofit interface that maps each method to one server path under api_v2. Most methods are
 * suspend functions returning RespJson, so they run inside coroutines. seeVideo and getCoolingTime
 * return RxJava Observables instead, and getCoolingTime wraps its data in RespResult. Instances
 * come from ApiHttp.api(), which builds this interface for the current host.
 */
package com.jy.game.net

import com.jy.common.resp.UpdateApkBean
import com.jy.game.bean.CoolTimeBean
import com.jy.game.bean.IsCanTouristResp
import com.jy.game.bean.RedPackInfoGrant
import com.jy.game.bean.RespResult
import com.jy.game.bean.TokenResp
import com.jy.nongchang.bean.BoxResp
import com.jy.nongchang.bean.ExtraFarmRuleResp
import com.jy.nongchang.bean.FarmingResp
import com.jy.nongchang.bean.HavingResp
import com.jy.nongchang.bean.MyBagResp
import com.jy.nongchang.bean.MyLandsResp
import com.jy.nongchang.bean.OrderComplementResp
import com.jy.nongchang.bean.OrderResp
import com.jy.nongchang.bean.SeeVideoResp
import com.jy.nongchang.bean.SeeVideoSendSpeedResp
import com.jy.nongchang.bean.TurnrableListResp
import com.jy.nongchang.bean.TurntableCjResp
import com.jy.utils.bean.RespJson
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The farm server's calls. Plots are numbered 1..9 (land_id). Reads are GET, actions POST; the
 * form fields go out as a JSON body (ApiService).
 */
interface FarmApi {

    @FormUrlEncoded
    @POST("api_v2/getFarmToken")
    suspend fun getToken(@FieldMap map: HashMap<String, String>): RespJson<TokenResp>

    @GET("api_v2/farm/isCanTourist")
    suspend fun isCanTourist(): RespJson<IsCanTouristResp>

    @GET("api_v2/farm/myLand")
    suspend fun myLand(): RespJson<MyLandsResp>

    @GET("api_v2/farm/myBag")
    suspend fun myBag(): RespJson<MyBagResp>

    @FormUrlEncoded
    @POST("api_v2/farm/unLockLand")
    suspend fun unLockLand(@Field("land_id") landId: Int): RespJson<Any>

    /**
     * farm_type is the string FarmingSuccess branches on: "normal", "buy" or "see_video".
     * is_new_user is sent as an int.
     */
    @FormUrlEncoded
    @POST("api_v2/farm/farming")
    suspend fun farming(
        @Field("land_id") landId: Int,
        @Field("farm_type") farmType: String,
        @Field("is_new_user") isNewUser: Int
    ): RespJson<FarmingResp>

    @FormUrlEncoded
    @POST("api_v2/farm/maturity")
    suspend fun maturity(@Field("land_id") landId: Int): RespJson<Any>

    @FormUrlEncoded
    @POST("api_v2/farm/harvest")
    suspend fun harvest(@Field("land_id") landId: Int): RespJson<HavingResp>

    /**
     * Replies with the same FarmingResp shape as farming.
     */
    @FormUrlEncoded
    @POST("api_v2/farm/useSpeedProp")
    suspend fun useSpeedProp(@Field("land_id") landId: Int): RespJson<FarmingResp>

    @POST("api_v2/farm/seeVideoSendSpeed")
    suspend fun seeVideoSendSpeed(): RespJson<SeeVideoSendSpeedResp>

    @POST("api_v2/farm/cloudSpeed")
    suspend fun cloudSpeed(): RespJson<Any>

    @POST("api_v2/farm/receiveFlyBox")
    suspend fun receiveFlyBox(): RespJson<BoxResp>

    @GET("api_v2/farm/turntableList")
    suspend fun turntableList(): RespJson<TurnrableListResp>

    @POST("api_v2/farm/luckDraw")
    suspend fun luckDraw(): RespJson<TurntableCjResp>

    @GET("api_v2/farm/getFarmOrder")
    suspend fun getFarmOrder(): RespJson<OrderResp>

    @FormUrlEncoded
    @POST("api_v2/farm/finishOrder")
    suspend fun finishOrder(@Field("level") level: Int): RespJson<OrderComplementResp>

    /**
     * The data arrives as a JSON array and is parsed into a list of rules.
     */
    @GET("api_v2/farm/extraFarmRule")
    suspend fun extraFarmRule(): RespJson<ArrayList<ExtraFarmRuleResp>>

    /** type 1 also pays the video's gold; seeVideo() only counts the video. */
    @FormUrlEncoded
    @POST("api_v2/farm/seeVideo")
    fun seeVideo(@Field("type") type: Int = 0): Observable<RespJson<SeeVideoResp>>

    /**
     * package travels as a URL query parameter. The Observable sends nothing until it is
     * subscribed, and each subscription issues a new request.
     */
    @GET("api_v2/farm/getCoolingTime")
    fun getCoolingTime(@Query("package") packageName: String): Observable<RespResult<CoolTimeBean>>

    @GET("api_v2/farm/update")
    suspend fun update(@Query("package") packageName: String): RespJson<UpdateApkBean>

    @FormUrlEncoded
    @POST("api_v2/farm/passgame")
    suspend fun passgame(@Field("level") level: Int): RespJson<RedPackInfoGrant>

    @POST("api_v2/farm/pinBallReceiveDoublePacket")
    suspend fun pinBallReceiveDoublePacket(): RespJson<RedPackInfoGrant>
}
