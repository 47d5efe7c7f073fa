package com.garneren.lib.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the wallet's APIs: code "200" on success, else the server's code and message.
 */
public class ApiResponse<T> {
    @SerializedName("code")
    public String code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public T data;

    public boolean isSuccess() {
        return "200".equals(code);
    }
}
