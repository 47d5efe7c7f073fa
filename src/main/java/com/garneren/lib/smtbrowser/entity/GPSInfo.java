/*
 * Carries a position and its address parts for a page, serialized by Gson under the keys named in
 * each SerializedName.
 */
package com.garneren.lib.smtbrowser.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The device position as a page reads it.
 */
public class GPSInfo {

    /**
     * The keys are fixed by the annotations, so renaming a field does not change the JSON the page
     * reads.
     */
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("county")
    public String county;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("district")
    public String district;
    @SerializedName("address")
    public String address;
    @SerializedName("cityCode")
    public String cityCode;
    @SerializedName("adCode")
    public String adCode;

    /**
     * Longitude comes before latitude here, and swapping the two arguments still compiles.
     */
    public GPSInfo(double longitude, double latitude, String county, String province, String city,
                   String district, String address, String cityCode, String adCode) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.county = county;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.cityCode = cityCode;
        this.adCode = adCode;
    }
}
