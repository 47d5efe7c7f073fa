/*
 * Declares the HTTP POST endpoints for account recovery, mobile number checks and rebinding,
 * verification codes and account cancellation as Retrofit methods. Each method returns a Single of
 * a BaseV2Resp wrapper around its response type. Request objects are sent as the JSON body, and
 * where a method takes a token it goes in the "token" header. UserNetwork builds these parameters
 * and unwraps the results.
 */
package com.garneren.business.user.net;

import com.garneren.business.user.net.pamars.AccountCancelParams;
import com.garneren.business.user.net.pamars.MobileParams;
import com.garneren.business.user.net.pamars.ResetMobileParams;
import com.garneren.business.user.net.pamars.SMSNewParams;
import com.garneren.business.user.net.pamars.VerifyCodeParams;
import com.garneren.business.user.net.response.CancelPaymentResp;
import com.garneren.business.user.net.response.CredentialResp;
import com.garneren.business.user.net.response.MobileCheckResp;
import com.garneren.business.user.net.response.ResetMobileResp;
import com.garneren.business.user.net.response.VerifyCodeResp;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UserApi {

    /**
     * This call and resetMobile below are the only endpoints here sent without a token header.
     */
    @POST("/api/platform/retrieveAccount/sendCheckMessage")
    Single<BaseV2Resp<CredentialResp>> sendCheckMessage(@Body SMSNewParams newParams);

    @POST("/api/platform/retrieveAccount/resetMobile")
    Single<BaseV2Resp<ResetMobileResp>> resetMobile(@Body ResetMobileParams resetParams);

    @POST("/api/platform/accountCancel/updateState")
    Single<BaseV2Resp<CancelPaymentResp>> updateAccountCancelState(
            @Header("token") String token, @Body AccountCancelParams cancelParams);

    /**
     * checkLegalityOfMobile, rebindMobile and verifyMobile all send MobileParams and read
     * MobileCheckResp, each with a different subset of fields filled.
     */
    @POST("/api/platform/user/legalityOfMobile")
    Single<BaseV2Resp<MobileCheckResp>> checkLegalityOfMobile(
            @Header("token") String token, @Body MobileParams mobileParams);

    @POST("/api/platform/user/sendVerifyCode")
    Single<BaseV2Resp<VerifyCodeResp>> sendVerifyCode(
            @Header("token") String token, @Body VerifyCodeParams codeParams);

    @POST("/api/platform/user/rebindingMobile")
    Single<BaseV2Resp<MobileCheckResp>> rebindMobile(
            @Header("token") String token, @Body MobileParams mobileParams);

    @POST("/api/platform//user/verifyMobile")
    Single<BaseV2Resp<MobileCheckResp>> verifyMobile(
            @Header("token") String token, @Body MobileParams mobileParams);

    /**
     * Sends only the token header, with no request body.
     */
    @POST("/api/platform/accountCancel/dudgePaymentAccount")
    Single<BaseV2Resp<CancelPaymentResp>> checkPaymentAccount(@Header("token") String token);
}
