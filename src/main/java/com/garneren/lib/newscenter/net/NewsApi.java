package com.garneren.lib.newscenter.net;

import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.transform.RespTransformer;
import com.garneren.lib.newscenter.bean.NewsBean;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The news of a column from the server.
 */
public class NewsApi {

    interface Service {
        @POST("/api/app/news/columnNews")
        Single<BaseResp<List<NewsBean>>> getNewsList(@Body ColumnNewsRequest request);
    }

    static class ColumnNewsRequest {
        @SerializedName("columnType")
        String columnType;
        @SerializedName("start")
        String start;
        @SerializedName("rows")
        String rows;

        ColumnNewsRequest(String columnType, String start, String rows) {
            this.columnType = columnType;
            this.start = start;
            this.rows = rows;
        }
    }

    /**
     * rows entries of column columnType from page start (1 for the first), newest first. Runs on
     * an io thread; fails when the server answers with an error.
     */
    public static Maybe<List<NewsBean>> getNewsList(String columnType, String start, String rows) {
        return ApiGenerator.createApi(Service.class)
                .getNewsList(new ColumnNewsRequest(columnType, start, rows))
                .compose(RespTransformer.<List<NewsBean>>newInstance())
                .subscribeOn(Schedulers.io())
                .toMaybe();
    }
}
