package com.garneren.bussnesscommon.service;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * Persisted record of an opened link. id defaults to the creation time in milliseconds and is the
 * table's only primary key, so two beans made in the same millisecond share an id.
 */
public class NewReadBean extends BaseModel implements Serializable {
    @SerializedName(value = "id")
    public String id = "" + System.currentTimeMillis();
    @SerializedName(value = "userID")
    public String userID;
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "time")
    public Long time;
    @SerializedName(value = "source")
    public String source;
    @SerializedName(value = "link")
    public String link;
    @SerializedName(value = "type")
    public String type;


}
