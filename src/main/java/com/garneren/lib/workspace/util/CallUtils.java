package com.garneren.lib.workspace.util;

import com.garneren.lib.net.resp.BaseV2Resp;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs a workspace request on the calling thread (never the main thread) and unwraps its data.
 */
public class CallUtils {

    public static final String CODE_SUCCESS = "200";

    /**
     * The response data, which may be null. A network error, an HTTP error or a response code other
     * than "200" throws an IllegalStateException.
     */
    public static <T> T execute(Call<BaseV2Resp<T>> call) {
        Response<BaseV2Resp<T>> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw new IllegalStateException("request failed: " + call.request().url(), e);
        }
        BaseV2Resp<T> body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IllegalStateException("HTTP " + response.code() + ": " + call.request().url());
        }
        if (!CODE_SUCCESS.equals(body.code)) {
            throw new IllegalStateException("code " + body.code + ": " + body.msg);
        }
        return body.data;
    }
}
