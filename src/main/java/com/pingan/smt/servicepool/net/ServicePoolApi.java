package com.pingan.smt.servicepool.net;

import com.garneren.lib.net.resp.BaseResp;
import com.pingan.smt.servicepool.net.request.ServicePoolRequest;
import com.pingan.smt.servicepool.net.response.ServicePoolResponse;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The service pool's list request; the body says which app and pool version asks.
 */
public interface ServicePoolApi {

    @POST
    Single<BaseResp<ServicePoolResponse>> findList(@Url String url, @Body ServicePoolRequest request);
}
