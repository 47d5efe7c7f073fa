package com.garneren.business.moreservice.all.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One service entry: icon, title, and the click target (a URL or route).
 */
public class MoreServiceItem implements Serializable {

    @SerializedName("icon")
    public String icon;

    @SerializedName("title")
    public String title;

    @SerializedName("onClick")
    public String onClick;

    @SerializedName("identifier")
    public String identifier;
}
