/*
 * Named hall location with display name, address text, and longitude and latitude as doubles, read
 * by Gson from locName, locAddr, longitude and latitude.
 */
package com.garneren.lib.nearby.bean;

import com.google.gson.annotations.SerializedName;

public class HallLocation {
    @SerializedName("locName")
    public String locName;
    @SerializedName("locAddr")
    public String locAddr;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("latitude")
    public double latitude;
}
