package com.garneren.lib.newscenter.net;

import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.transform.RespTransformer;
import com.garneren.lib.newscenter.bean.NewsBean;
import com.garneren.lib.newscenter.bean.NewsListRequest;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The news of a column from the server. Also a Retrofit interface itself: the news of an
 * information list at a full url, answered as it comes (see NewsListResponse).
 */
public interface NewsApi {

    @POST
    Single<ResponseBody> getNewsList(@Url String url, @Body NewsListRequest request);

    interface Service {
        @POST("/api/app/news/columnNews")
        Single<BaseResp<List<NewsBean>>> getNewsList(@Body ColumnNewsRequest request);
    }

    class ColumnNewsRequest {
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
    static Maybe<List<NewsBean>> getNewsList(String columnType, String start, String rows) {
        return ApiGenerator.createApi(Service.class)
                .getNewsList(new ColumnNewsRequest(columnType, start, rows))
                .compose(RespTransformer.<List<NewsBean>>newInstance())
                .subscribeOn(Schedulers.io())
                .toMaybe();
    }
}
