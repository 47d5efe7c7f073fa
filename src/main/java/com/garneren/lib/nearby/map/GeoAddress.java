/*
 * Geocoded address value: coordinates; country, province, city and district; street and full
 * address text; city and area codes; and an AOI name. All fields are public and mutable. The
 * eleven-argument constructor sets them all together, and Gson maps them to matching JSON keys.
 */
package com.garneren.lib.nearby.map;

import com.google.gson.annotations.SerializedName;

public class GeoAddress {
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("country")
    public String country;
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
    /**
     * The JSON key is lowercase adcode while the field is adCode, so renaming the annotation
     * breaks parsing.
     */
    @SerializedName("adcode")
    public String adCode;
    @SerializedName("street")
    public String street;
    @SerializedName("aoiName")
    public String aoiName;

    /**
     * Takes longitude before latitude; swapping the two doubles compiles silently and puts the
     * point elsewhere.
     */
    public GeoAddress(double longitude, double latitude, String country,
                      String province,
                      String city,
                      String district,
                      String address,
                      String cityCode,
                      String adCode,
                      String street,
                      String aoiName) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.country = country;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.street = street;
        this.aoiName = aoiName;
    }
}
