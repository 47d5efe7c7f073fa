/*
 * Serves both as the logout request body and as the factory for the call: create fills the member
 * number and token, posts them to api/logout, and returns the unwrapped reply on the main thread.
 */
package com.garneren.business.ewallet.business.logout.model;

import com.garneren.business.ewallet.business.common.ApiConfig;
import com.garneren.business.ewallet.business.common.Navigator;
import com.garneren.business.ewallet.business.logout.net.resp.LogoutResponse;
import com.garneren.lib.net.RetrofitManager;
import com.garneren.lib.net.request.RequestWrapper;
import com.garneren.lib.net.response.ApiResponse;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Signs the member out of the wallet's server.
 */
public class LogoutRequest {

    interface LogoutService {
        @POST
        Single<ApiResponse<LogoutResponse>> logout(@Url String url, @Body RequestWrapper<LogoutRequest> request);
    }

    /**
     * Taken from AccountManager by create; null when no member is held.
     */
    @SerializedName("memberNo")
    public String memberNo;

    @SerializedName("token")
    public String token;

    /**
     * memberNo is read when create is called, not when the Single is subscribed, so the member
     * must still be in AccountManager at that moment. The request runs on the io scheduler and the
     * reply is delivered on the Android main thread.
     */
    public static Single<LogoutResponse> create(String token) {
        LogoutRequest request = new LogoutRequest();
        request.memberNo = com.garneren.business.ewallet.business.account.AccountManager.getInstance().getMemberNo();
        request.token = token;
        return RetrofitManager.create(LogoutService.class)
                .logout(ApiConfig.getBaseUrl() + "api/logout", new RequestWrapper<>(request))
                .compose(Navigator.<LogoutResponse>applySchedulers())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
