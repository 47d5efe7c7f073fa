/*
 * Gson form of one entry of an information list, as it arrives under NewsListResponse's data.list.
 * publishTime stays as the server's text.
 */
package com.garneren.lib.newscenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of an information list.
 */
public class NewsInfoBean {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("source")
    public String source;
    @SerializedName("publishTime")
    public String publishTime;
    @SerializedName("url")
    public String url;
}
