/*
 * Submits a CertificationRequest to the appeal endpoint and exposes the reply as a Maybe of
 * EmptyDataBean. The request runs on the RxJava io scheduler, and its result or error is delivered
 * on the Android main thread.
 */
package com.garneren.business.enterprise.services.api;

import android.text.TextUtils;

import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.business.enterprise.services.net.DefaultUrlHelper;
import com.garneren.business.enterprise.services.net.EnterpriseApi;
import com.garneren.business.enterprise.services.net.a.CertificationRequest;
import com.garneren.business.enterprise.services.net.rx.ResultTransformer;
import com.garneren.business.enterprise.services.net.databean.EmptyDataBean;
import com.garneren.lib.net.ApiGenerator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class AppealApi {

    /**
     * The headers are built from the session token when this method is called, not when the Maybe
     * is subscribed, so a token that changes in between is not picked up.
     */
    public static Maybe<EmptyDataBean> queryAppeal(CertificationRequest request) {
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/appeal/vzzz");
        ResultTransformer<EmptyDataBean, EmptyDataBean> transformer = ResultTransformer.create();
        HashMap<String, String> header = new HashMap<>();
        // An absent or empty token is sent as a single space, so the token header is never empty
        // or null.
        header.put("token", TextUtils.isEmpty(SessionManager.getInstance().getToken()) ? " " : SessionManager.getInstance().getToken());
        header.put("x-api-userId", "");
        header.put("Content-Type", "application/x-www-form-urlencoded");
        return ApiGenerator.createApi(EnterpriseApi.class)
                .submitCertification(url, request, header)
                .compose(transformer)
                .toMaybe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
