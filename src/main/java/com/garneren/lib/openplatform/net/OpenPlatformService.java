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

import io.reactivex.v;

import retrofit2.b.a_2;
import retrofit2.b.k;
import retrofit2.b.o;
import retrofit2.b.x;

/**
 * Every endpoint takes the same OpenRequest type and declares a JSON content type; the caller
 * supplies the URL, and OpenPlatformApi decides which request fields are filled.
 */
public interface OpenPlatformService {
    /**
     * 获取init code
     */
    @k({"Content-Type:application/json"})
    @o
    v<BaseResp<InitCodeResp>> fetchInitCode(
            @x String url,
            @a_2 OpenRequest request
    );

    @k({"Content-Type:application/json"})
    @o
    v<BaseResp<AppInfoResp>> fetchAppInfo(
            @x String url,
            @a_2 OpenRequest request
    );

    /**
     * Shares AuthResp with fetchPermissions, so both unwrap to the same type.
     */
    @k({"Content-Type:application/json"})
    @o
    v<BaseResp<AuthResp>> fetchAuthStatus(
            @x String url,
            @a_2 OpenRequest request
    );

    /**
     * Returns UserInfoResp, the same type as fetchAccountInfo.
     */
    @k({"Content-Type:application/json"})
    @o
    v<BaseResp<UserInfoResp>> submitUserDataTypes(
            @x String url,
            @a_2 OpenRequest request
    );

    @k({"Content-Type:application/json"})
    @o
    v<BaseResp<ProtocolResp>> fetchProtocol(
            @x String url,
            @a_2 OpenRequest request
    );

    @k({"Content-Type:application/json"})
    @o
    v<BaseResp<AuthResp>> fetchPermissions(
            @x String url,
            @a_2 OpenRequest request
    );

    @k({"Content-Type:application/json"})
    @o
    v<BaseResp<UserInfoResp>> fetchAccountInfo(
            @x String url,
            @a_2 OpenRequest request
    );

    @k({"Content-Type:application/json"})
    @o
    v<BaseResp<TokenResp>> requestToken(
            @x String url,
            @a_2 OpenRequest request
    );

    @k({"Content-Type:application/json"})
    @o
    v<BaseResp<BindResp>> bindUser(
            @x String url,
            @a_2 OpenRequest request
    );

    /**
     * No payload comes back; success is known only from the response code.
     */
    @k({"Content-Type:application/json"})
    @o
    v<BaseResp<VoidObject>> unbindUser(
            @x String url,
            @a_2 OpenRequest request
    );
}
