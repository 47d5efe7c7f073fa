package com.garneren.business.ewallet.business.home.api;

import io.reactivex.v;

import com.garneren.lib.net.param.RequestWrapper;
import com.garneren.lib.net.resp.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface HomeApi {

    @POST
    v<ApiResponse<BalanceInfo>> queryBalance(@Url String url, @Body RequestWrapper<BalanceRequest> request);

}
