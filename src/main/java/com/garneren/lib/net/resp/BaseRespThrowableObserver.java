package com.garneren.lib.net.resp;

import android.util.Log;

import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.ApiV2Error;

import java.io.IOException;

import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

/**
 * Error consumer of a request: every failure arrives at onV2Error as a code and a message.
 * Server errors keep the server's code and message, HTTP errors give the HTTP status ("404"),
 * and anything else "-1".
 */
public class BaseRespThrowableObserver implements Consumer<Throwable> {

    private static final String TAG = "BaseRespThrowableObserver";

    @Override
    public void accept(Throwable throwable) {
        if (throwable instanceof ApiV2Error) {
            onV2Error(((ApiV2Error) throwable).getCode(), ((ApiV2Error) throwable).getMsg());
        } else if (throwable instanceof ApiError) {
            onV2Error(String.valueOf(((ApiError) throwable).getCode()), ((ApiError) throwable).getMsg());
        } else if (throwable instanceof HttpException) {
            onV2Error(String.valueOf(((HttpException) throwable).code()), ((HttpException) throwable).message());
        } else if (throwable instanceof IOException) {
            onV2Error("-1", "当前网络不佳，请稍后重试");
        } else {
            onV2Error("-1", throwable.getMessage());
        }
    }

    /**
     * The base handling only logs; subclasses call super and then tell their view.
     */
    public void onV2Error(String code, String msg) {
        Log.e(TAG, "code:" + code + " msg:" + msg);
    }
}
