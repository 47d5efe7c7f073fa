/*
 * Retrofit interface describing the open-platform endpoints. Each method is a JSON POST whose full
 * address is supplied per call through @Url, so no paths are fixed here. Its body is an
 * OpenRequest serialized by whatever converter Retrofit was built with. Every response is parsed
 * into a BaseResp wrapping that endpoint's payload type, which ResponseTransformers later checks
 * for code 200 and unwraps.
 */
package com.garneren.lib.openplatform.net;

import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.openplatform.request.OpenRequest;
import com.garneren.lib.openplatform.resp.AppInfoResp;
import com.garneren.lib.openplatform.resp.AuthResp;
import com.garneren.lib.openplatform.resp.BindResp;
import com.garneren.lib.openplatform.resp.InitCodeResp;
import com.garneren.lib.openplatform.resp.ProtocolResp;
import com.garneren.lib.openplatform.resp.TokenResp;
import com.garneren.lib.openplatform.resp.UserInfoResp;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface OpenPlatformService {
    /**
     * 获取init code
     */
    @Headers({"Content-Type:application/json"})
    @POST
    Single<BaseResp<InitCodeResp>> fetchInitCode(
            @Url String url,
            @Body OpenRequest request
    );

    @Headers({"Content-Type:application/json"})
    @POST
    Single<BaseResp<AppInfoResp>> fetchAppInfo(
            @Url String url,
            @Body OpenRequest request
    );

    /**
     * AuthResp is the payload both here and for fetchPermissions, so both endpoints share one
     * response shape.
     */
    @Headers({"Content-Type:application/json"})
    @POST
    Single<BaseResp<AuthResp>> fetchAuthStatus(
            @Url String url,
            @Body OpenRequest request
    );

    /**
     * Posts the chosen userDataTypes list and gets back a UserInfoResp, the same payload type as
     * fetchAccountInfo.
     */
    @Headers({"Content-Type:application/json"})
    @POST
    Single<BaseResp<UserInfoResp>> submitUserDataTypes(
            @Url String url,
            @Body OpenRequest request
    );

    @Headers({"Content-Type:application/json"})
    @POST
    Single<BaseResp<ProtocolResp>> fetchProtocol(
            @Url String url,
            @Body OpenRequest request
    );

    @Headers({"Content-Type:application/json"})
    @POST
    Single<BaseResp<AuthResp>> fetchPermissions(
            @Url String url,
            @Body OpenRequest request
    );

    @Headers({"Content-Type:application/json"})
    @POST
    Single<BaseResp<UserInfoResp>> fetchAccountInfo(
            @Url String url,
            @Body OpenRequest request
    );

    /**
     * The code to exchange is sent in the request's token field.
     */
    @Headers({"Content-Type:application/json"})
    @POST
    Single<BaseResp<TokenResp>> requestToken(
            @Url String url,
            @Body OpenRequest request
    );

    @Headers({"Content-Type:application/json"})
    @POST
    Single<BaseResp<BindResp>> bindUser(
            @Url String url,
            @Body OpenRequest request
    );

    /**
     * VoidObject represents an empty payload; downstream, a null data field is replaced with its
     * shared instance.
     */
    @Headers({"Content-Type:application/json"})
    @POST
    Single<BaseResp<VoidObject>> unbindUser(
            @Url String url,
            @Body OpenRequest request
    );
}
