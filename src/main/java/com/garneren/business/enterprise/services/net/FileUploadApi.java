/*
 * Declares two Retrofit POST calls. The first is a multipart upload that sends four text parts and
 * one file part with a token header and yields an AuthResultBean. The second is a bodyless query
 * with signing headers that yields an AllowedAuthBean.
 */
package com.garneren.business.enterprise.services.net;

import com.garneren.business.enterprise.services.user.AllowedAuthBean;
import com.garneren.business.enterprise.services.net.databean.AuthResultBean;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface FileUploadApi {

    @Multipart
    @POST
    Single<BaseV2Resp<AuthResultBean>> uploadFile(
            @Url String path,
            @Header("token") String token,
            //fields
            @Part("plat") RequestBody plat,
            @Part("version") RequestBody version,
            @Part("model") RequestBody model,
            @Part("type") RequestBody type,
            @Part MultipartBody.Part file
    );

    @POST
    Single<BaseV2Resp<AllowedAuthBean>> queryData(@Url String url, @HeaderMap HashMap<String,String> signParam);
}
