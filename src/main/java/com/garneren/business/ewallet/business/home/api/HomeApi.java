/*
 * Retrofit interface for the balance query: it POSTs to a URL supplied per call, sends the wrapped
 * BalanceRequest as the body, and emits one ApiResponse of BalanceInfo.
 */
package com.garneren.business.ewallet.business.home.api;

import io.reactivex.Single;

import com.garneren.lib.net.request.RequestWrapper;
import com.garneren.lib.net.response.ApiResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface HomeApi {

    @POST
    Single<ApiResponse<BalanceInfo>> queryBalance(@Url String url, @Body RequestWrapper<BalanceRequest> request);

}
