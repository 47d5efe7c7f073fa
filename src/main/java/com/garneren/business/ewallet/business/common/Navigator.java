package com.garneren.business.ewallet.business.common;

import com.garneren.lib.net.response.ApiResponse;
import com.garneren.lib.net.transform.ResponseTransformers;

import io.reactivex.SingleTransformer;

/**
 * The transformers the wallet's requests compose: each unwraps the ApiResponse envelope (see
 * ResponseTransformers); the threads are set by the callers.
 */
public class Navigator {

    public static <T> SingleTransformer<ApiResponse<T>, T> applySchedulers() {
        return ResponseTransformers.responseTransformer();
    }

    public static <T> SingleTransformer<ApiResponse<T>, T> observableTransformer() {
        return ResponseTransformers.responseTransformer();
    }

    public static <T> SingleTransformer<ApiResponse<T>, T> schedulerTransformer() {
        return ResponseTransformers.responseTransformer();
    }
}
