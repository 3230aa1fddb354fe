/*
 * Declares the Retrofit form posts for CPA tasks; each sends its fields from a map and returns an
 * Rx Observable of the parsed reply.
 */
package com.jy.utils.cpa;

import com.jy.common.resp.TaskRewardResp;
import com.jy.utils.bean.RespJson;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The CPA (install-an-app) task calls, on ApiVvService's encrypted client (HttpCpa).
 */
public interface ICpaService {

    /**
     * Unlike the other three calls, the task list's reply is parsed straight into CpaResp, not
     * into the RespJson envelope.
     */
    @FormUrlEncoded
    @POST("api_v2/cpa/ads_task_list")
    Observable<CpaResp> ads_task_list(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api_v2/cpa/repeat_task")
    Observable<RespJson<Object>> repeat_task(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api_v2/cpa/report_task")
    Observable<RespJson<CpaEventResp>> report_task(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api_v2/cpa/get_task_modal")
    Observable<RespJson<TaskRewardResp>> get_task_modal(@FieldMap Map<String, String> map);
}
