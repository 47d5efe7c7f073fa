package com.garneren.lib.net.resp;

import com.garneren.lib.net.ApiError;

import java.io.IOException;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Subscriber of a transformed request: the data goes to onSuccess, every failure to
 * onError(code, message).
 */
public abstract class BaseRespObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * ApiError keeps the server's code and message, HTTP errors give the HTTP status, and
     * anything else -1.
     */
    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiError) {
            onError(((ApiError) e).getCode(), ((ApiError) e).getMsg());
        } else if (e instanceof HttpException) {
            onError(((HttpException) e).code(), ((HttpException) e).message());
        } else if (e instanceof IOException) {
            onError(-1, "当前网络不佳，请稍后重试");
        } else {
            onError(-1, e.getMessage());
        }
    }

    public abstract void onError(int errorCode, String errorMsg);
}
