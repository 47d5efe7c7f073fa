package com.garneren.lib.displayads.net;

import com.garneren.lib.displayads.bean.AdsBean;
import com.garneren.lib.net.resp.BaseResp;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The ads the server has for a place in the app, in the order they should be shown.
 */
public interface AdsApi {

    @POST("/api/app/ads/list")
    Single<BaseResp<List<AdsBean>>> getAds(@Body AdsRequest request);
}
