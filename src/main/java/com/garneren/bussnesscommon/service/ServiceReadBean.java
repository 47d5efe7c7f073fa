package com.garneren.bussnesscommon.service;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * Persisted record of an opened service. id defaults to the creation time in milliseconds and is
 * the primary key; beans made in the same millisecond get the next unused millisecond value, as
 * NewReadBean's do. content keeps the source JSON.
 */
public class ServiceReadBean extends BaseModel implements Serializable {
    @SerializedName(value = "id")
    public String id = "" + NewReadBean.nextId();
    @SerializedName(value = "userID")
    public String userID;
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "time")
    public Long time;
    @SerializedName(value = "icon")
    public String icon;
    @SerializedName(value = "link")
    public String link;
    @SerializedName(value = "type")
    public String type;
    @SerializedName(value = "content")
    public String content;

}
