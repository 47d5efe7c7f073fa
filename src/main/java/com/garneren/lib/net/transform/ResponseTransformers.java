package com.garneren.lib.net.transform;

import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.net.response.ApiResponse;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

/**
 * Unwraps ApiResponse: success passes the data on, any other code fails with ApiV2Error carrying
 * the server's code and message. Threads are left to the caller.
 */
public class ResponseTransformers {

    public static <T> SingleTransformer<ApiResponse<T>, T> responseTransformer() {
        return new SingleTransformer<ApiResponse<T>, T>() {
            @Override
            @SuppressWarnings("unchecked")
            public SingleSource<T> apply(Single<ApiResponse<T>> upstream) {
                return upstream.map(resp -> {
                    if (!resp.isSuccess()) {
                        throw new ApiV2Error(resp.code, resp.msg);
                    }
                    return resp.data != null ? resp.data : (T) VoidObject.getInstance();
                });
            }
        };
    }
}
