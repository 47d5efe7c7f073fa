/*
 * Turns a member number and type into a balance Single. It fills a BalanceRequest, wraps it in a
 * RequestWrapper and calls the Retrofit HomeApi at HomeUrls.balanceUrl(). The
 * Navigator.applySchedulers transformer turns the ApiResponse stream into a plain BalanceInfo
 * stream, and subscribeOn(io) keeps the network call off the caller's thread.
 */
package com.garneren.business.ewallet.business.home.repository;

import com.garneren.business.ewallet.business.common.Navigator;
import com.garneren.business.ewallet.business.home.api.BalanceInfo;
import com.garneren.business.ewallet.business.home.api.BalanceRequest;
import com.garneren.business.ewallet.business.home.api.HomeApi;
import com.garneren.business.ewallet.business.home.api.HomeUrls;
import com.garneren.lib.net.RetrofitManager;
import com.garneren.lib.net.request.RequestWrapper;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

public class HomeRepository {

    public static Single<BalanceInfo> fetchBalance(String memberNo, String memberType) {
        BalanceRequest request = new BalanceRequest();
        request.memberNo = memberNo;
        request.memberType = memberType;
        // Retrofit only sends the request when the returned Single is subscribed, which
        // HomePresenter does.
        return RetrofitManager.create(HomeApi.class)
                .queryBalance(HomeUrls.balanceUrl(), new RequestWrapper<>(request))
                .compose(Navigator.applySchedulers())
                .subscribeOn(Schedulers.io());
    }
}
