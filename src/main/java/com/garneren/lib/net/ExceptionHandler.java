package com.garneren.lib.net;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * The code and message of a request's failure, as BaseRespThrowableObserver reads them: server
 * errors keep the server's code and message, HTTP errors give the HTTP status, a network failure
 * and anything else "-1".
 */
public class ExceptionHandler {

    private static final String NETWORK_MSG = "当前网络不佳，请稍后重试";

    public static int getExceptionWithCode(Throwable e) {
        String code = getExceptionV2WithCode(e);
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException notNumeric) {
            return -1;
        }
    }

    public static String getExceptionV2WithCode(Throwable e) {
        if (e instanceof ApiV2Error) {
            return ((ApiV2Error) e).getCode();
        } else if (e instanceof ApiError) {
            return String.valueOf(((ApiError) e).getCode());
        } else if (e instanceof HttpException) {
            return String.valueOf(((HttpException) e).code());
        }
        return "-1";
    }

    public static String handleException(Throwable e) {
        if (e instanceof ApiV2Error) {
            return ((ApiV2Error) e).getMsg();
        } else if (e instanceof ApiError) {
            return ((ApiError) e).getMsg();
        } else if (e instanceof HttpException) {
            return ((HttpException) e).message();
        } else if (e instanceof IOException) {
            return NETWORK_MSG;
        }
        return e.getMessage();
    }
}
