/*
 * Static entry points for the operator verification requests. Each method builds its URL and body,
 * creates the Retrofit api through ApiGenerator, and reads the user token from AppProxy. It then
 * composes a response transformer that unwraps the envelope, runs the call on the io scheduler and
 * delivers on the main thread. operatorAuth takes its URL from UserUrlConfig and unwraps with
 * UserRespTransformer. The other two append fixed paths to the app host and use RespV2Transformer.
 */
package com.garneren.business.cert.operatorauth;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;
import com.garneren.lib.userbase.user.config.UserUrlConfig;
import com.garneren.lib.userbase.user.net.transform.UserRespTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class OperatorAuthRepository {

    public static Single<OperatorAuthResp> operatorAuth(String name, String idNo, String iphoneNo) {
        String url = UserUrlConfig.getInstance().getOperatorAuthUrl();
        // The parameter order differs from the constructor's (idNo, idType, name, mobileNo), so
        // the arguments are reordered here; idType is fixed to "0".
        OperatorAuthReq req = new OperatorAuthReq(idNo, "0", name, iphoneNo);
        UserRespTransformer<OperatorAuthResp> transformer = UserRespTransformer.newInstance();
        // The token is read when this method runs, because the arguments are evaluated before the
        // Single exists, not when it is subscribed.
        return ApiGenerator.createApi(OperatorAuthApi.class)
                .operatorAuth(url, AppProxy.getInstance().getUserManager().getToken(), req)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 运营商认证 发送验证码
     */
    public static Single<VoidObject> sendVerifyCode(String mobile) {
        String addr = AppProxy.getInstance().getHost() +
                "/api/platform/cert/sendVerifyCode";
        // SMS_REAL_NAME_AUTH is the same verificationType that PhoneVerifyReq fixes, so sending
        // and checking the code use one type.
        SendCodeReq req = new SendCodeReq(mobile, "SMS_REAL_NAME_AUTH");
        RespV2Transformer<VoidObject> v2Transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(OperatorAuthApi.class)
                .sendVerifyCode(addr, AppProxy.getInstance().getUserManager().getToken(), req)
                .compose(v2Transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 手机认证接口
     */
    public static Single<PhoneVerifyResp> phoneVerification(PhoneVerifyReq req) {
        // Unlike the other two methods, the caller builds the body, which already carries the
        // fixed verificationType.
        String addr = AppProxy.getInstance().getHost() +
                "/api/platform/cert/phoneVerification";
        RespV2Transformer<PhoneVerifyResp> transformer = RespV2Transformer.newInstance();
        return ApiGenerator.createApi(OperatorAuthApi.class)
                .phoneVerification(addr, AppProxy.getInstance().getUserManager().getToken(), req)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
