/*
 * Retrofit declarations for the recommend-text request at a fixed path and for a service-list
 * request whose path each caller supplies.
 */
package com.garneren.business.workspace.api;

import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface OneDayApi {
    @GET("/api/app/recommendText/getRecommendText")
    Single<BaseV2Resp<OneDayResp.RecommendTextResp>> getRecommendText();

    @GET
    Single<BaseV2Resp<List<OneDayResp.ServiceInfo>>> getServiceList(@Url String url);
}
