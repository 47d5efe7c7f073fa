package com.garneren.business.user.net;

import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Face check: the body carries "appId" and "image" (Base64 JPEG of the captured face); the data
 * is the service's signed result.
 */
public interface FaceCheckApi {

    @POST("/api/platform/face/check")
    Single<BaseV2Resp<Map<String, String>>> check(@Header("token") String token, @Body Map<String, String> body);
}
