/*
 * Wraps each UserApi call in a static method that builds the request object, attaches the current
 * user token where the endpoint takes one, and returns an Observable of the unwrapped payload.
 * Every method follows the same chain: create the API, call the endpoint, apply a
 * RespV2Transformer, convert to Observable, then run on the io scheduler with delivery on the
 * Android main thread. The transformer turns a Single of BaseV2Resp into a Single of the payload
 * type. The class keeps no state, and each call builds a fresh API instance and transformer.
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
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.Observable;

public class UserNetwork {
    /**
     * The token is read from the user proxy when this method runs, not when the returned
     * Observable is subscribed.
     */
    public static Observable<VerifyCodeResp> sendVerifyCode(final String mobile, final String verificationType, final String preValidCode) {
        VerifyCodeParams params = new VerifyCodeParams(mobile, verificationType, preValidCode);
        // The transformer's type parameter must match the endpoint's BaseV2Resp payload so that
        // compose yields a Single of VerifyCodeResp.
        RespV2Transformer<VerifyCodeResp> transformer = RespV2Transformer.newInstance();

        // subscribeOn(io) moves the request off the caller's thread, and observeOn(mainThread)
        // delivers the result where Android views may be updated; without observeOn, subscribers
        // would run on an io thread.
        return ApiGenerator.createApi(UserApi.class)
                .sendVerifyCode(AppProxy.getInstance().getUserProxy().getToken(), params)
                .compose(transformer)
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    //检查手机号合法性
    public static Observable<MobileCheckResp> checkLegalityOfMobile(final String newMobile) {
        // Only newMobile is set; the other MobileParams fields stay null.
        MobileParams mobileParams = new MobileParams(newMobile);
        RespV2Transformer<MobileCheckResp> transformer = RespV2Transformer.newInstance();

        return ApiGenerator.createApi(UserApi.class)
                .checkLegalityOfMobile(AppProxy.getInstance().getUserProxy().getToken(), mobileParams)
                .compose(transformer)
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    //检查手机号合法性后，重新绑定
    public static Observable<MobileCheckResp> rebindMobile(MobileParams mobileParams) {

        // The caller builds the MobileParams, so which fields are sent depends on the constructor
        // it chose.
        RespV2Transformer<MobileCheckResp> transformer = RespV2Transformer.newInstance();

        return ApiGenerator.createApi(UserApi.class)
                .rebindMobile(AppProxy.getInstance().getUserProxy().getToken(), mobileParams)
                .compose(transformer)
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    //查询支付账号是否已经注销
    public static Observable<CancelPaymentResp> checkPaymentAccount(){
        // The request carries only the token, and the answer comes back in the paymentCancel flag
        // of CancelPaymentResp.
        RespV2Transformer<CancelPaymentResp> transformer = RespV2Transformer.newInstance();

        return ApiGenerator.createApi(UserApi.class)
                .checkPaymentAccount(AppProxy.getInstance().getUserProxy().getToken())
                .compose(transformer)
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 更新注销账号状态
     *
     * @param checkType          检查类型
     * @param verificationCode   验证码
     * @param verificationType   验证码类型
     * @param cancelReason       注销原因
     * @param cancelType         注销类型
     */
    public static Observable<CancelPaymentResp> updateAccountCancelState(String checkType, String verificationCode,
                                                           String verificationType, String cancelReason, String cancelType) {
        // The five-argument constructor leaves credential null.
        AccountCancelParams cancelParams = new AccountCancelParams(checkType, verificationCode,
                verificationType, cancelReason, cancelType);
        RespV2Transformer<CancelPaymentResp> transformer = RespV2Transformer.newInstance();

        return ApiGenerator.createApi(UserApi.class)
                .updateAccountCancelState(AppProxy.getInstance().getUserProxy().getToken(), cancelParams)
                .compose(transformer)
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
    /**
     * 更新注销账号状态
     *
     * @param checkType  检查类型
     * @param credential 认证
     * @param cancelReason       注销原因
     * @param cancelType         注销类型
     */
    public static Observable<CancelPaymentResp> updateAccountCancelByCredential(String checkType, String credential, String cancelReason, String cancelType) {
        // Uses the same endpoint as updateAccountCancelState, but this four-argument constructor
        // fills credential and leaves verificationCode and verificationType null.
        AccountCancelParams cancelParams = new AccountCancelParams(checkType, credential, cancelReason, cancelType);
        RespV2Transformer<CancelPaymentResp> transformer = RespV2Transformer.newInstance();

        return ApiGenerator.createApi(UserApi.class)
                .updateAccountCancelState(AppProxy.getInstance().getUserProxy().getToken(), cancelParams)
                .compose(transformer)
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static Observable<MobileCheckResp> verifyMobile(final String oldMobile) {
        // Uses the empty constructor and sets only oldMobile, whereas checkLegalityOfMobile sets
        // only newMobile.
        final MobileParams mobileParams = new MobileParams();
        mobileParams.oldMobile = oldMobile;
        RespV2Transformer<MobileCheckResp> transformer = RespV2Transformer.newInstance();

        return ApiGenerator.createApi(UserApi.class)
                .verifyMobile(AppProxy.getInstance().getUserProxy().getToken(), mobileParams)
                .compose(transformer)
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static Observable<CredentialResp> sendCheckMessage(final String newMobile, final String preValidCode) {
        // preValidCode is sent under the credential key of SMSNewParams, and this request carries
        // no token header.
        SMSNewParams params = new SMSNewParams(newMobile, preValidCode);
        RespV2Transformer<CredentialResp> transformer = RespV2Transformer.newInstance();

        return ApiGenerator.createApi(UserApi.class)
                .sendCheckMessage(params)
                .compose(transformer)
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Passes the caller's ResetMobileParams through unchanged and, like sendCheckMessage, sends no
     * token.
     */
    public static Observable<ResetMobileResp> resetMobile(ResetMobileParams resetParams) {
        RespV2Transformer<ResetMobileResp> transformer = RespV2Transformer.newInstance();

        return ApiGenerator.createApi(UserApi.class)
                .resetMobile(resetParams)
                .compose(transformer)
                .toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
