/*
 * Fetches home-screen data: an unread-message count, a page of news items, and a short policy
 * list. The first two return RxJava Singles, while getPolicyList blocks its calling thread on a
 * synchronous request and stores a non-empty result in WorkspaceCache keyed by its URL.
 * getInfoList parses the raw response body itself with Gson instead of going through the shared
 * ResultTransformer.
 */
package com.garneren.business.enterprise.services.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.business.enterprise.services.net.DefaultUrlHelper;
import com.garneren.business.enterprise.services.net.UserApi;
import com.garneren.business.enterprise.services.net.rx.ResultTransformer;
import com.garneren.business.enterprise.services.net.databean.CountBean;
import com.garneren.business.enterprise.services.net.databean.DeclareListBean;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespTransformer;
import com.garneren.lib.newscenter.bean.NewsInfoBean;
import com.garneren.lib.newscenter.bean.NewsListRequest;
import com.garneren.lib.newscenter.bean.NewsListResponse;
import com.garneren.lib.newscenter.net.NewsApi;
import com.garneren.lib.workspace.WorkspaceCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

public class HomeApi {
    /**
     * Passes the session token as its own argument, without checking it for empty or null, along
     * with an empty header map.
     */
    public static Single<CountBean> getUnreadMsgNum() {
        ResultTransformer<CountBean, CountBean> transformer = ResultTransformer.create();
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/bussiness/queryMsgNumByBussinessId");
        HashMap<String, String> header = new HashMap<>();
        return ApiGenerator.createApi(UserApi.class)
                .getUserInfo(url, SessionManager.getInstance().getToken(), header)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits on the io scheduler and has no observeOn, so subscribers that touch views must switch
     * to the main thread themselves.
     */
    public static Single<List<NewsInfoBean>> getInfoList(String queryInfoType,String start,String rows) {
        RespTransformer.newInstance();
        NewsListRequest request = new NewsListRequest(queryInfoType,start,rows);
        String url = DefaultUrlHelper.buildUrl("/enterprise-front/infomanagement/getInfoManagementList");
        return ApiGenerator.createApi(NewsApi.class)
                .getNewsList(url,request)
                .map(new Function() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        // The raw Function receives the response untyped, so it is cast to
                        // ResponseBody; any other type raises ClassCastException, which goes to
                        // the Single's error path.
                        return parseInfoList((ResponseBody) response);
                    }

                    public List<NewsInfoBean> parseInfoList(ResponseBody body) throws Exception {
                        // OkHttp's string() reads the whole body into memory and can be called
                        // only once per body.
                        String infodatalist = body.string();
                        NewsListResponse resultData = null;
                        if (!TextUtils.isEmpty(infodatalist)) {
                            Gson gson = new Gson();
                            resultData = gson.fromJson(infodatalist, NewsListResponse.class);
                        }
                        // Every missing level yields an empty list rather than null. For example,
                        // an empty body skips parsing, leaves resultData null, and returns a new
                        // empty ArrayList.
                        if (resultData == null || resultData.getData() == null || resultData.getData().list == null) {
                            return new ArrayList<>();
                        }
                        return resultData.getData().list;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    public static List<DeclareListBean.DeclareItem> getPolicyList() throws Exception {
        String url = DefaultUrlHelper.buildUrl("/myes-company/api/company/policyMobile/_open/page");
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", "0");
        params.put("pageSize", "3");
        // Asks for page 0 with 3 items, and execute() runs the request synchronously on the
        // caller's thread. A null body makes requireNonNull throw NullPointerException, and a null
        // data field fails on the next field access.
        DeclareListBean bean = Objects.requireNonNull(ApiGenerator.createApi(UserApi.class)
                .getSession(url, params).execute().body())
                .data;

        // cache a non-empty result under its url
        if (bean.list != null && bean.list.size() > 0) {
            WorkspaceCache.getInstance().saveCache(url,bean.list);
        }

        // Can return null when the response has no list; only a non-empty list is cached.
        return bean.list;
    }
}
