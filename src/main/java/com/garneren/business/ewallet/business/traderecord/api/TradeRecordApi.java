/*
 * Builds one trade-record query and posts it to the server, returning the decoded page as a
 * Single. query copies its arguments into a Query body and wraps it in a RequestWrapper. It posts
 * to the base URL plus the endpoint path and runs the response through Navigator.applySchedulers.
 * It then subscribes on the io scheduler and delivers on the main thread.
 */
package com.garneren.business.ewallet.business.traderecord.api;

import com.garneren.business.ewallet.business.common.ApiConfig;
import com.garneren.business.ewallet.business.common.Navigator;
import com.garneren.business.ewallet.business.traderecord.model.response.TradeRecordItem;
import com.garneren.lib.net.RetrofitManager;
import com.garneren.lib.net.request.RequestWrapper;
import com.garneren.lib.net.response.ApiResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * A page of the member's trades, newest first, within the dates and with the keyword given.
 */
public class TradeRecordApi {

    interface Service {
        @POST
        Single<ApiResponse<Page>> query(@Url String url, @Body RequestWrapper<Query> request);
    }

    static class Query {
        @SerializedName("memberNo")
        String memberNo;
        @SerializedName("startTime")
        String startTime;
        @SerializedName("endTime")
        String endTime;
        @SerializedName("keyword")
        String keyword;
        @SerializedName("pageNum")
        int pageNum;
        @SerializedName("pageSize")
        int pageSize;
    }

    /**
     * One page of results: list holds the trades and hasMore tells whether another page follows.
     */
    public static class Page {
        @SerializedName("list")
        public List<TradeRecordItem> list;

        @SerializedName("hasMore")
        public boolean hasMore;
    }

    /**
     * pageNum and pageSize are sent exactly as given, so whether pages count from 0 or 1 is
     * settled between caller and server.
     */
    public static Single<Page> query(String memberNo, String startTime, String endTime, String keyword,
                                     int pageNum, int pageSize) {
        Query q = new Query();
        q.memberNo = memberNo;
        q.startTime = startTime;
        q.endTime = endTime;
        q.keyword = keyword;
        q.pageNum = pageNum;
        q.pageSize = pageSize;
        // Results arrive on the main thread, so presenters can update views in their consumers
        // without switching threads.
        return RetrofitManager.create(Service.class)
                .query(ApiConfig.getBaseUrl() + "api/queryTradeRecords", new RequestWrapper<>(q))
                .compose(Navigator.<Page>applySchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
