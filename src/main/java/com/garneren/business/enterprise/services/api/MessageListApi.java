/*
 * Sends two message calls to the bussiness endpoints: one fetches a page of business messages for
 * a NewsQueryRequest, and the other changes a message lock status. Both read the session token
 * when the method is called, send a single space if it is empty, and declare a JSON content type.
 * Each returns a Maybe that runs on io and is observed on the Android main thread.
 */
package com.garneren.business.enterprise.services.api;

import android.text.TextUtils;

import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.business.enterprise.services.net.DefaultUrlHelper;
import com.garneren.business.enterprise.services.net.EnterpriseApi;
import com.garneren.business.enterprise.services.net.a.NewsQueryRequest;
import com.garneren.business.enterprise.services.net.rx.ResultTransformer;
import com.garneren.business.enterprise.services.net.databean.NewsPageBean;
import com.garneren.lib.net.ApiGenerator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class MessageListApi {

    /**
     * Sends the request object as the body of EnterpriseApi.queryNews, and the shared transformer
     * maps the reply to NewsPageBean.
     */
    public static Maybe<NewsPageBean> getBusinessMsgList(NewsQueryRequest request) {
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/bussiness/queryBussinessMsgList");
        HashMap<String, String> header = new HashMap<>();
        header.put("token", TextUtils.isEmpty(SessionManager.getInstance().getToken()) ? " " : SessionManager.getInstance().getToken());
        header.put("x-api-userId", "");
        header.put("Content-Type", "application/json");
        ResultTransformer<NewsPageBean, NewsPageBean> transformer = ResultTransformer.create();
        return ApiGenerator.createApi(EnterpriseApi.class)
                .queryNews(url, request, header)
                .compose(transformer)
                .toMaybe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no arguments and sends only the URL and headers through EnterpriseApi.getAppVersion,
     * with no message identifier in the request; the reply is emitted as a String.
     */
    public static Maybe<String> modifyMsgLockStatus() {
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/bussiness/modifyMsgLockStatusForApp");
        HashMap<String, String> header = new HashMap<>();
        header.put("token", TextUtils.isEmpty(SessionManager.getInstance().getToken()) ? " " : SessionManager.getInstance().getToken());
        header.put("x-api-userId", "");
        header.put("Content-Type", "application/json");
        ResultTransformer<String, String> transformer = ResultTransformer.create();
        return ApiGenerator.createApi(EnterpriseApi.class)
                .getAppVersion(url, header)
                .compose(transformer)
                .toMaybe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
