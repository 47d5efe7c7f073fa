/*
 * Wraps each open-platform endpoint in a static method that returns an RxJava Single. Every method
 * fills an OpenRequest with the fields that endpoint reads and asks ApiGenerator for an
 * OpenPlatformService. It then posts to a fixed URL from OpenPlatformUrls and composes the
 * ResponseTransformers transformer, which fails on any non-200 code and otherwise emits the
 * unwrapped data. Work is subscribed on the io scheduler and results are observed on the Android
 * main thread, so consumers can touch UI directly. No state is kept between calls.
 */
package com.garneren.lib.openplatform.net;

import com.garneren.lib.net.ApiGenerator;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OpenPlatformApi {

    /**
     * The body carries appId and initCode; token and userDataTypes stay null.
     */
    public static Single<AppInfoResp> fetchAppInfo(String appId, String initCode) {

        OpenRequest request = new OpenRequest(appId, initCode);

        // A service proxy is requested on every call; on subscription the transformer first checks
        // connectivity and fails with code -1 when no network is connected.
        return ApiGenerator.createApi(OpenPlatformService.class)
                           .fetchAppInfo(OpenPlatformUrls.APP_INFO_URL, request)
                           .compose(ResponseTransformers.getResponseTransformer())
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The three-argument constructor fills only appId and token, so this method and the next three
     * all send a body of appId plus token.
     */
    public static Single<AuthResp> fetchAuthStatus(String appId, String token) {

        OpenRequest request = new OpenRequest(appId, token, 0);

        return ApiGenerator.createApi(OpenPlatformService.class)
                           .fetchAuthStatus(OpenPlatformUrls.AUTH_STATUS_URL, request)
                           .compose(ResponseTransformers.getResponseTransformer())
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<ProtocolResp> fetchProtocol(String appId, String token) {

        OpenRequest request = new OpenRequest(appId, token, 0);

        return ApiGenerator.createApi(OpenPlatformService.class)
                           .fetchProtocol(OpenPlatformUrls.PROTOCOL_URL, request)
                           .compose(ResponseTransformers.getResponseTransformer())
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits the same AuthResp type as fetchAuthStatus, though it posts to PERMISSIONS_URL.
     */
    public static Single<AuthResp> fetchPermissions(String appId, String token) {

        OpenRequest request = new OpenRequest(appId, token, 0);

        return ApiGenerator.createApi(OpenPlatformService.class)
                           .fetchPermissions(OpenPlatformUrls.PERMISSIONS_URL, request)
                           .compose(ResponseTransformers.getResponseTransformer())
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<UserInfoResp> fetchAccountInfo(String appId, String token) {

        OpenRequest request = new OpenRequest(appId, token, 0);

        return ApiGenerator.createApi(OpenPlatformService.class)
                           .fetchAccountInfo(OpenPlatformUrls.ACCOUNT_INFO_URL, request)
                           .compose(ResponseTransformers.getResponseTransformer())
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sets appId and token directly, which yields the same body the three-argument constructor
     * would build.
     */
    public static Single<BindResp> bindUser(String appId, String token) {

        OpenRequest request = new OpenRequest();
        request.appId = appId;
        request.token = token;

        return ApiGenerator.createApi(OpenPlatformService.class)
                           .bindUser(OpenPlatformUrls.BIND_URL, request)
                           .compose(ResponseTransformers.getResponseTransformer())
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The service declares VoidObject as the payload; when the server sends no data, the
     * transformer emits the shared VoidObject instance, so the Single still succeeds on code 200.
     */
    public static Single<VoidObject> unbindUser(String appId, String token) {

        OpenRequest request = new OpenRequest();
        request.appId = appId;
        request.token = token;

        return ApiGenerator.createApi(OpenPlatformService.class)
                           .unbindUser(OpenPlatformUrls.UNBIND_URL, request)
                           .compose(ResponseTransformers.getResponseTransformer())
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only appId is set here, so initCode, token and userDataTypes stay null.
     */
    public static Single<InitCodeResp> fetchInitCode(String appId) {

        OpenRequest request = new OpenRequest(appId);

        return ApiGenerator.createApi(OpenPlatformService.class)
                           .fetchInitCode(OpenPlatformUrls.INIT_CODE_URL, request)
                           .compose(ResponseTransformers.getResponseTransformer())
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The code travels in the token field and appId is left null, because OpenRequest has no
     * separate field for a code.
     */
    public static Single<TokenResp> requestToken(String code) {

        OpenRequest request = new OpenRequest();
        request.token = code;

        return ApiGenerator.createApi(OpenPlatformService.class)
                           .requestToken(OpenPlatformUrls.TOKEN_URL, request)
                           .compose(ResponseTransformers.getResponseTransformer())
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other calls, this body also carries the userDataTypes list, and the response is
     * parsed as UserInfoResp.
     */
    public static Single<UserInfoResp> submitUserDataTypes(String appId, String token, List<String> mUserDataTypes) {

        OpenRequest request = new OpenRequest(appId, token, 0, mUserDataTypes);

        return ApiGenerator.createApi(OpenPlatformService.class)
                           .submitUserDataTypes(OpenPlatformUrls.SUBMIT_USER_DATA_URL, request)
                           .compose(ResponseTransformers.getResponseTransformer())
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread());
    }
}
