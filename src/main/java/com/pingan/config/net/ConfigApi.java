package com.pingan.config.net;

import com.garneren.lib.net.resp.BaseV2Resp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The cloud config service on the app host.
 */
public interface ConfigApi {
    @POST("/api/platform/config/queryConfig")
    Call<BaseV2Resp<ConfigResp>> queryConfig(@Body ConfigReq req);
}
