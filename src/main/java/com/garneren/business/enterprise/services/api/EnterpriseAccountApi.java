/*
 * Builds the enterprise account requests as Maybe streams. Each method fills the header map its
 * endpoint expects, calls the EnterpriseApi from ApiGenerator, passes the response through
 * ResultTransformer, subscribes on the io scheduler and delivers results on the Android main
 * thread. The two enterprise queries build their URL with DefaultUrlHelper and carry the session
 * token. Login and captcha take a full URL from the caller and send an empty token.
 */
package com.garneren.business.enterprise.services.api;

import android.text.TextUtils;

import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.business.enterprise.services.net.DefaultUrlHelper;
import com.garneren.business.enterprise.services.net.EnterpriseApi;
import com.garneren.business.enterprise.services.net.a.LoginRequest;
import com.garneren.business.enterprise.services.net.rx.ResultTransformer;
import com.garneren.business.enterprise.services.net.databean.CaptchaBean;
import com.garneren.business.enterprise.services.net.databean.LUserBean;
import com.garneren.business.enterprise.services.net.databean.UpchainBean;
import com.garneren.business.enterprise.services.net.databean.UserInfoBean;
import com.garneren.lib.net.ApiGenerator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class EnterpriseAccountApi {
    public static Maybe<UserInfoBean> getEnterpriseInfo() {
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/appeal/queryEnterpriseInfo");
        HashMap<String, String> header = new HashMap<>();
        // an empty token is sent as a single space
        header.put("token", TextUtils.isEmpty(SessionManager.getInstance().getToken()) ? " " : SessionManager.getInstance().getToken());
        // Sent empty on every request here.
        header.put("x-api-userId", "");
        // Declares a form-encoded body, as getUpchainList and getGraphicCode also do.
        header.put("Content-Type", "application/x-www-form-urlencoded");
        // Typed so that the result passed on is the UserInfoBean itself.
        ResultTransformer<UserInfoBean, UserInfoBean> transformer = ResultTransformer.create();
        // subscribeOn moves the network call to the io pool, and observeOn returns its result to
        // the main thread for UI updates.
        return ApiGenerator.createApi(EnterpriseApi.class)
                .getCompanyInfo(url, header)
                .compose(transformer)
                .toMaybe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Maybe<List<UpchainBean>> getUpchainList() {
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/appeal/enterprise/getEnterpriseUpchainList");
        HashMap<String, String> header = new HashMap<>();
        // Applies the same token rule as getEnterpriseInfo, reading the session token twice.
        header.put("token", TextUtils.isEmpty(SessionManager.getInstance().getToken()) ? " " : SessionManager.getInstance().getToken());
        header.put("x-api-userId", "");
        header.put("Content-Type", "application/x-www-form-urlencoded");
        ResultTransformer<List<UpchainBean>, List<UpchainBean>> transformer = ResultTransformer.create();
        return ApiGenerator.createApi(EnterpriseApi.class)
                .getUpchainList(url, header)
                .compose(transformer)
                .toMaybe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other requests, this one passes a request object and sets no Content-Type header.
     */
    public static Maybe<LUserBean> getLoginUser(LoginRequest request, String url) {
        HashMap<String, String> header = new HashMap<>();
        // An empty token, not the single space that the session requests fall back to.
        header.put("token", "");
        header.put("x-api-userId", "");
        ResultTransformer<LUserBean, LUserBean> transformer = ResultTransformer.create();
        return ApiGenerator.createApi(EnterpriseApi.class)
                .login(url, request, header)
                .compose(transformer)
                .toMaybe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the captcha for the login page from the caller's full URL, without a session.
     */
    public static Maybe<CaptchaBean> getGraphicCode(String url) {
        HashMap<String, String> header = new HashMap<>();
        header.put("token", "");
        header.put("x-api-userId", "");
        header.put("Content-Type", "application/x-www-form-urlencoded");
        ResultTransformer<CaptchaBean, CaptchaBean> transformer = ResultTransformer.create();
        return ApiGenerator.createApi(EnterpriseApi.class)
                .getGraphicCode(url, header)
                .compose(transformer)
                .toMaybe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
