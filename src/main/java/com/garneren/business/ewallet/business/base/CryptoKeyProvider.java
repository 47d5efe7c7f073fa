/*
 * Fetches the server's public key as a plain string. Each subscription to the Single from fetchKey
 * posts a new request, which is unwrapped from its ApiResponse envelope and reduced to the key.
 */
package com.garneren.business.ewallet.business.base;

import com.garneren.business.ewallet.business.common.ApiConfig;
import com.garneren.business.ewallet.business.common.Navigator;
import com.garneren.lib.net.RetrofitManager;
import com.garneren.lib.net.request.RequestWrapper;
import com.garneren.lib.net.response.ApiResponse;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The server's public key (hex) that card numbers and ID fragments are encrypted with
 * (CipherUtil.encryptWithKey), fetched for each request that needs it.
 */
public class CryptoKeyProvider {

    /**
     * Retrofit service for the key call; the full URL is passed in at the call.
     */
    interface KeyService {
        @POST
        Single<ApiResponse<KeyResponse>> getPublicKey(@Url String url, @Body RequestWrapper<Object> request);
    }

    static class KeyResponse {
        @SerializedName("publicKey")
        String publicKey;
    }

    /**
     * Posts an empty object as the body to api/getPublicKey. The call runs on the io scheduler
     * and, with no observeOn, the subscriber's callbacks run there too. A reply with no publicKey
     * maps to null, which RxJava reports as an error.
     */
    public static Single<String> fetchKey() {
        return RetrofitManager.create(KeyService.class)
                .getPublicKey(ApiConfig.getBaseUrl() + "api/getPublicKey", new RequestWrapper<Object>(new Object()))
                .compose(Navigator.<KeyResponse>applySchedulers())
                .map(resp -> resp.publicKey)
                .subscribeOn(Schedulers.io());
    }
}
