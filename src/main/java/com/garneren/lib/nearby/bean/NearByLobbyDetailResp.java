/*
 * Detailed record for one hall: id, name, address, level, district, phone, service date and time,
 * score, coordinates, a rest flag, image strings, and a list of service items, each with a name,
 * work area and phone. The outer class and NearByLobbyDetial both implement Serializable. The
 * whole object, item list included, can therefore go through Java serialization whenever the List
 * implementation Gson supplies is itself serializable.
 */
package com.garneren.lib.nearby.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NearByLobbyDetailResp implements Serializable {
    @SerializedName("hallId")
    public int hallId; // 大厅id

    @SerializedName("hallName")
    public String hallName; // 大厅名称

    @SerializedName("hallAddress")
    public String hallAddress; // 大厅地址

    @SerializedName("hallLevel")
    public String hallLevel; // 大厅等级

    @SerializedName("hallArea")
    public String hallArea; // 所属区

    @SerializedName("hallTel")
    public String hallTel; // 咨询电话

    @SerializedName("workDate")
    public String workDate; // 服务时间

    @SerializedName("workTime")
    public String workTime; // 服务时间

    @SerializedName("commentScore")
    public float commentScore; // 评分

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    /**
     * restBool arrives as a String, not a boolean, so callers compare its text rather than testing
     * a flag.
     */
    @SerializedName("restBool")
    public String restBool;

    @SerializedName("hallImgs")
    public String hallImgs; // 图片

    @SerializedName("hallHeadImg")
    public String hallHeadImg; // 头像

    /**
     * Read from the JSON key itemList although the field is named items.
     */
    @SerializedName("itemList")
    public List<NearByLobbyDetial> items;

    /**
     * Each service entry is Serializable too, so writing the outer object also writes its items.
     */
    public static class NearByLobbyDetial implements Serializable {
        @SerializedName("itemName")
        public String itemName;

        @SerializedName("workArea")
        public String workArea;

        @SerializedName("tel")
        public String tel;
    }
}
