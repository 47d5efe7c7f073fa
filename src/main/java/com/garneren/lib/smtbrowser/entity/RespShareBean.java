package com.garneren.lib.smtbrowser.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The share option the user tapped, as the page's platform code.
 */
public class RespShareBean {

    @SerializedName("platform")
    public int platform;

    public RespShareBean(int platform) {
        this.platform = platform;
    }
}
