package com.garneren.lib.newscenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to a NewsListRequest: code, msg and the page's entries under data.list.
 */
public class NewsListResponse {
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("list")
        public List<NewsInfoBean> list;
    }
}
