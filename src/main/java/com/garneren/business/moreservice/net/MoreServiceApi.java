/*
 * Declares the GET for the signed-in user's chosen services, sent with the token header and
 * wrapped in a BaseV2Resp. MoreServiceManager caches its result.
 */
package com.garneren.business.moreservice.net;

import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface MoreServiceApi {

    /**
     * The signed-in user's chosen services, in display order.
     */
    @GET("/api/platform/customerService/list")
    Single<BaseV2Resp<List<MoreServiceItem>>> getCustomerServices(@Header("token") String token);
}
