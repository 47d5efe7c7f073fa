package com.garneren.lib.net.resp;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the v2 APIs: a text code, "200" meaning success, a message and the data.
 */
public class BaseV2Resp<T> {
    @SerializedName("code")
    public String code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public T data;
}
