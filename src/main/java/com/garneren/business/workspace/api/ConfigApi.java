package com.garneren.business.workspace.api;

import com.garneren.lib.net.resp.BaseV2Resp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The cloud config service on the app host (the one com.pingan.config.net.ConfigApi calls), run
 * on the calling thread.
 */
public interface ConfigApi {
    @POST("/api/platform/config/queryConfig")
    Call<BaseV2Resp<ConfigApiResult>> getConfigSync(@Body ConfigParam param);
}
