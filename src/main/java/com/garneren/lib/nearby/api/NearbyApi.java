/*
 * Retrofit interface for the nearby service, in which every call is a POST that returns an RxJava
 * Single of the shared BaseResp envelope. The fixed paths start with a slash, so Retrofit resolves
 * them against the root of the base URL's host and drops any path the base URL has.
 */
package com.garneren.lib.nearby.api;

import com.garneren.lib.nearby.bean.ErrorReportReq;
import com.garneren.lib.nearby.bean.HallIdReq;
import com.garneren.lib.nearby.bean.HallListResp;
import com.garneren.lib.nearby.bean.HallSearchReq;
import com.garneren.lib.nearby.bean.NearByLobbyDetailResp;
import com.garneren.lib.nearby.bean.NearbyItemsResp;
import com.garneren.lib.nearby.bean.SearchHotResp;
import com.garneren.lib.nearby.bean.SearchTypeReq;
import com.garneren.lib.nearby.bean.SearchVersionReq;
import com.garneren.lib.nearby.bean.ServiceListResp;
import com.garneren.lib.net.resp.BaseResp;

import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface NearbyApi {

    @POST("/api/app/govmap/queryHall")
    Single<BaseResp<NearByLobbyDetailResp>> queryHall(@Body HallIdReq idReq);

    @POST("/api/app/govmap/searchHalls")
    Single<BaseResp<HallListResp>> searchHalls(@Body HallSearchReq hallSearchReq);

    /**
     * Both this call and searchItems send SearchVersionReq, which NearbyRepository fills with the
     * app version and a city name.
     */
    @POST("/api/app/lifeMap/findList4LifeMapByCnd")
    Single<BaseResp<ServiceListResp>> findLifeMapList(@Body SearchVersionReq req);

    /**
     * The integer type carried in SearchTypeReq selects which hot list comes back.
     */
    @POST("/api/app/govmap/searchHot")
    Single<BaseResp<SearchHotResp>> searchHot(@Body SearchTypeReq req);

    /**
     * Takes no arguments, so unlike searchHot it sends no type.
     */
    @POST("/api/app/lifeMap/searchHot")
    Single<BaseResp<SearchHotResp>> searchLifeHot();

    @POST("/api/app/govmap/searchItems")
    Single<BaseResp<NearbyItemsResp>> searchItems(@Body SearchVersionReq req);

    /**
     * 提交报错
     */
    @POST("/api/app/govmap/addError")
    Single<BaseResp<Object>> addError(@Header("token") String token, @Body ErrorReportReq req);

    /**
     * 提交评论
     */
    @POST("/api/app/govmap/addComment")
    Single<BaseResp<Object>> addComment(@Header("token") String token, @Body ErrorReportReq req);

    /**
     * 上传图片
     */
    @Multipart
    @POST("/api/app/govmap/uploadImg")
    Single<BaseResp<String>> uploadImage(@Header("token") String token, @Part MultipartBody.Part file);

    /**
     * 获取搜索地址
     */
    @POST
    Single<BaseResp<List<String>>> getSearchPaths(@Url String gray);
}
