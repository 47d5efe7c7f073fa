package com.garneren.business.cert.operatorauth;

import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.v;

import retrofit2.b.a_2;
import retrofit2.b.i;
import retrofit2.b.o;
import retrofit2.b.x;

/**
 * Every call takes a full URL built by the caller. The first three also take the user's token.
 */
public interface OperatorAuthApi {

    @o
    v<BaseV2Resp<OperatorAuthResp>> operatorAuth(@x String url,
                                                 @i("token") String token,
                                                 @a_2 OperatorAuthReq operatorAuthReq);

    @o
    v<BaseV2Resp<VoidObject>> sendVerifyCode(@x String url,
                                             @i("token") String token,
                                             @a_2 SendCodeReq operatorAuthReq);


    @o
    v<BaseV2Resp<PhoneVerifyResp>> phoneVerification(@x String url,
                                                     @i("token") String token,
                                                     @a_2 PhoneVerifyReq phoneVerifyReq);


    /**
     * This call takes only the URL, with no token and no body.
     */
    @o
    v<BaseV2Resp<CertListBean>> queryAuthSwitchConfig(@x String url);

}
