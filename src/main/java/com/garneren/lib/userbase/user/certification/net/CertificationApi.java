/*
 * Retrofit declarations of the four certification POST requests. Each takes the token as a header
 * and a string map as its JSON body; CertificationRepository builds both. Each answer comes
 * wrapped in BaseV2Resp.
 */
package com.garneren.lib.userbase.user.certification.net;

import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.userbase.user.certification.net.resp.ConfirmByBankResp;
import com.garneren.lib.userbase.user.certification.net.resp.RealNameByBankResp;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The certification requests, each with the user's token.
 */
interface CertificationApi {

    /**
     * The data is a plain string status.
     */
    @POST("/api/platform/cert/queryIsCerted")
    Single<BaseV2Resp<String>> queryIsCerted(@Header("token") String token, @Body Map<String, String> body);

    @POST("/api/platform/cert/realNameByBank")
    Single<BaseV2Resp<RealNameByBankResp>> realNameByBank(@Header("token") String token, @Body Map<String, String> body);

    /**
     * VoidObject: success carries no data.
     */
    @POST("/api/platform/cert/sendVerifyCode")
    Single<BaseV2Resp<VoidObject>> sendVerifyCode(@Header("token") String token, @Body Map<String, String> body);

    /**
     * The body names the order from realNameByBank.
     */
    @POST("/api/platform/cert/confirmByBank")
    Single<BaseV2Resp<ConfirmByBankResp>> confirmByBank(@Header("token") String token, @Body Map<String, String> body);
}
