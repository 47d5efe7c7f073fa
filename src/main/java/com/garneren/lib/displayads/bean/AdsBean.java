package com.garneren.lib.displayads.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One advertisement as the server lists it: a picture and where a tap on it leads.
 */
public class AdsBean {

    /**
     * Identifies the ad; a popup ad is shown once per id.
     */
    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("picUrl")
    public String picUrl;

    /**
     * Where a tap leads: an http(s) page or an app route. Empty when the ad leads nowhere.
     */
    @SerializedName("picSkipUrl")
    public String picSkipUrl;
}
