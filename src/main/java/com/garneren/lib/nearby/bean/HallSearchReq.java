/*
 * Search request for halls, filtered by name, district and service item, paged by pageNum and
 * pageSize, and carrying a latitude and longitude; fields are public and set directly before Gson
 * writes them.
 */
package com.garneren.lib.nearby.bean;

import com.google.gson.annotations.SerializedName;

public class HallSearchReq {

    @SerializedName("hallName")
    public String hallName; // 大厅名称

    @SerializedName("hallArea")
    public String hallArea; // 所属区

    @SerializedName("itemName")
    public String itemName; // 服务项目

    @SerializedName("pageNum")
    public int pageNum; // 页面

    @SerializedName("pageSize")
    public int pageSize; // 一页数量

    @SerializedName("latitude")
    public double latitude; // 纬度

    @SerializedName("longitude")
    public double longitude; // 经度
}
