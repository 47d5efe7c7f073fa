/*
 * Builds the certification request bodies and runs them through CertificationApi. Each public
 * method fills a string map, adds the current token and passes the call to call, which unwraps
 * BaseV2Resp. The bank flow runs in order: realNameByBank returns an order, then confirmByBank
 * confirms it with the SMS code.
 */
package com.garneren.lib.userbase.user.certification.net;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.transform.RespV2Transformer;
import com.garneren.lib.userbase.user.certification.net.resp.ConfirmByBankResp;
import com.garneren.lib.userbase.user.certification.net.resp.RealNameByBankResp;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Real-name and bank-card certification requests, answered on the main thread.
 */
public class CertificationRepository {

    /**
     * Whether the ID number is already bound to another account: "2" when it is.
     */
    public static Single<String> queryIsCerted(String name, String idNo, String mobileNo) {
        Map<String, String> body = new HashMap<>();
        body.put("name", name);
        body.put("idNo", idNo);
        body.put("mobileNo", mobileNo);
        // As Retrofit Singles, nothing is sent until the caller subscribes.
        return call(api().queryIsCerted(token(), body));
    }

    /**
     * Checks name, ID number and phone against the bank card; the bank sends an SMS code.
     */
    public static Single<RealNameByBankResp> realNameByBank(String name, String idNo, String mobileNo,
                                                            String bankCardNo) {
        Map<String, String> body = new HashMap<>();
        body.put("name", name);
        body.put("idNo", idNo);
        body.put("mobileNo", mobileNo);
        body.put("bankCardNo", bankCardNo);
        return call(api().realNameByBank(token(), body));
    }

    public static Single<VoidObject> sendVerifyCode(String mobile) {
        Map<String, String> body = new HashMap<>();
        body.put("mobile", mobile);
        // A fixed type that marks this as the bank-card code.
        body.put("verificationType", "SMS_BANK_CARD_AUTH");
        return call(api().sendVerifyCode(token(), body));
    }

    /**
     * Confirms the bank-card check of realNameByBank with the SMS code.
     */
    public static Single<ConfirmByBankResp> confirmByBank(RealNameByBankResp realNameByBankResp, String verifyCode) {
        Map<String, String> body = new HashMap<>();
        // The order number links this confirmation to the earlier check; a null response object
        // throws here, before any request.
        body.put("orderNo", realNameByBankResp.orderNo);
        body.put("verificationCode", verifyCode);
        return call(api().confirmByBank(token(), body));
    }

    private static CertificationApi api() {
        // A new API instance is made for every request.
        return ApiGenerator.createApi(CertificationApi.class);
    }

    private static String token() {
        // Read at each call, so the request uses whoever is signed in at that moment.
        return AppProxy.getInstance().getUserManager().getToken();
    }

    private static <T> Single<T> call(Single<BaseV2Resp<T>> request) {
        // Unwraps BaseV2Resp<T> into T, as its compose with the returned type shows.
        RespV2Transformer<T> transformer = RespV2Transformer.newInstance();
        // The request runs on the io scheduler, and results and errors come back on the main
        // thread.
        return request.compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
