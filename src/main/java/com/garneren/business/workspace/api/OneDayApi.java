package com.garneren.business.workspace.api;

import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.v;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface OneDayApi {
    @GET("/api/app/recommendText/getRecommendText")
    v<BaseV2Resp<OneDayResp.RecommendTextResp>> getRecommendText();

    @GET
    v<BaseV2Resp<List<OneDayResp.ServiceInfo>>> getServiceList(@Url String url);
}
