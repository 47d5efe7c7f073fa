package com.garneren.lib.net.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a wallet request: the request's fields under "data".
 */
public class RequestWrapper<T> {
    @SerializedName("data")
    public T data;

    public RequestWrapper(T data) {
        this.data = data;
    }
}
