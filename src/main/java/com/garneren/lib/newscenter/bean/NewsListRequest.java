package com.garneren.lib.newscenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A page of an information list: its type, the first row (1 for the first) and the row count.
 */
public class NewsListRequest {
    @SerializedName("queryInfoType")
    public String queryInfoType;
    @SerializedName("start")
    public String start;
    @SerializedName("rows")
    public String rows;

    public NewsListRequest(String queryInfoType, String start, String rows) {
        this.queryInfoType = queryInfoType;
        this.start = start;
        this.rows = rows;
    }
}
