/*
 * Retrofit interface for the operator verification and switch-config endpoints. Every method takes
 * its full address through @Url, so each caller builds the whole URL. Each method returns the
 * BaseV2Resp envelope for the caller to unwrap with a transformer.
 */
package com.garneren.business.cert.operatorauth;

import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface OperatorAuthApi {

    /**
     * The login token travels in a header literally named token, and the request object is
     * serialized as the JSON body.
     */
    @POST
    Single<BaseV2Resp<OperatorAuthResp>> operatorAuth(@Url String url,
                                                 @Header("token") String token,
                                                 @Body OperatorAuthReq operatorAuthReq);

    @POST
    Single<BaseV2Resp<VoidObject>> sendVerifyCode(@Url String url,
                                             @Header("token") String token,
                                             @Body SendCodeReq operatorAuthReq);


    @POST
    Single<BaseV2Resp<PhoneVerifyResp>> phoneVerification(@Url String url,
                                                     @Header("token") String token,
                                                     @Body PhoneVerifyReq phoneVerifyReq);


    /**
     * The only endpoint here that sends neither a token header nor a body.
     */
    @POST
    Single<BaseV2Resp<CertListBean>> queryAuthSwitchConfig(@Url String url);

}
