/*
 * Retrofit POST for one banner cell's list; WorkspaceManager.getBanners runs it through CallUtils
 * and caches the result.
 */
package com.garneren.lib.workspace.api;

import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.workspace.bean.BannerBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BannerApi {

    @POST("/api/platform/banner/queryBannerList")
    Call<BaseV2Resp<List<BannerBean>>> queryBanners(@Body BannerParam param);
}
