/*
 * Builds the request for the auth switch configuration and returns it as a Single of CertListBean.
 * The network call runs on the io scheduler and the result is delivered on the Android main
 * thread.
 */
package com.garneren.business.cert.operatorauth;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.transform.RespV2Transformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

/**
 获取Auth 开关 配置了
 */

public class AuthSwitchConfigApi {

    public static Single<CertListBean> queryAuthSwitchConfig() {
        String url = AppProxy.getInstance().getHost() +
                     "/api/platform/authSwitch/queryAuthSwitchConfig";
        RespV2Transformer<CertListBean> transformer = RespV2Transformer.newInstance();
        // The POST has no body and no token header; composing RespV2Transformer turns the
        // BaseV2Resp envelope into the bare CertListBean that the return type promises.
        return ApiGenerator.createApi(OperatorAuthApi.class)
                .queryAuthSwitchConfig(url)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
