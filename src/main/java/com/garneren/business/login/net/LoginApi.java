package com.garneren.business.login.net;

import com.garneren.lib.base.user.User;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Personal sign-in. The body carries "mobile" and "password"; the data is the user record,
 * token included.
 */
public interface LoginApi {

    @POST("/api/platform/user/login")
    Single<BaseV2Resp<User>> login(@Body Map<String, String> body);
}
