/*
 * Declares the POST that returns the user's postal addresses, authorised by the token sent as a
 * "token" header, with the list wrapped in a BaseV2Resp.
 */
package com.garneren.business.mine.net;

import com.garneren.business.mine.bean.AddressBean;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The signed-in user's postal addresses.
 */
public interface AddressApi {

    @POST("/api/app/user/address/list")
    Single<BaseV2Resp<List<AddressBean>>> list(@Header("token") String token);
}
