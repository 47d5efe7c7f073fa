/*
 * Declares two Retrofit POSTs for user data: getUserInfo returns an RxJava Single, while
 * getSession returns a Call that the caller must execute or enqueue itself.
 */
package com.garneren.business.enterprise.services.net;

import com.garneren.business.enterprise.services.net.databean.CountBean;
import com.garneren.business.enterprise.services.net.databean.DeclareListBean;
import com.garneren.lib.net.resp.BaseV2Resp;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface UserApi {
    @POST
    @Headers({"x-api-userId:  "})
    Single<BaseV2Resp<CountBean>> getUserInfo(@Url String url, @Header("token") String token, @Body Map<String, String> objectMap);

    /**
     * Here signParam travels in the request body, not in headers as in EnterpriseApi.
     */
    @POST
    Call<BaseV2Resp<DeclareListBean>> getSession(@Url String url, @Body HashMap<String, String> signParam);
}
