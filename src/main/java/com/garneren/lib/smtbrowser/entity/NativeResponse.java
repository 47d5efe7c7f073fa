package com.garneren.lib.smtbrowser.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of an ability to the page, sent as JSON: code 0 for success, a message, and the data.
 */
public class NativeResponse {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public Object data;

    public NativeResponse() {
    }

    public NativeResponse(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
