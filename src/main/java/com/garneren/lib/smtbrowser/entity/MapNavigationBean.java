package com.garneren.lib.smtbrowser.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A route a page asks for: start and end as decimal text ("22.54"), with their names.
 */
public class MapNavigationBean {

    @SerializedName("startLatitude")
    public String startLatitude;
    @SerializedName("startLongitude")
    public String startLongitude;
    @SerializedName("endLatitude")
    public String endLatitude;
    @SerializedName("endLongitude")
    public String endLongitude;
    @SerializedName("startName")
    public String startName;
    @SerializedName("endName")
    public String endName;
}
