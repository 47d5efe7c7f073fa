package com.garneren.lib.net.resp;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the older APIs: a numeric code, 200 meaning success, a message and the data.
 */
public class BaseResp<T> {
    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public T data;
}
