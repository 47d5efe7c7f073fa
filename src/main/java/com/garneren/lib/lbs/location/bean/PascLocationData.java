/*
 * Holds one position fix and the address found for it. Latitude and longitude are set once by the
 * constructor and have no setters. Each address field starts null and is filled by its own setter,
 * so a reader can get any mix of known and unknown parts.
 */
package com.garneren.lib.lbs.location.bean;

/**
 * A position fix with the address it lies at, as far as it is known.
 */
public class PascLocationData {

    /**
     * These two are the only fields set at construction, and nothing below can change them.
     */
    private double latitude;
    private double longitude;
    /**
     * Every field from here down stays null until its setter runs, so each getter may answer null
     * when that part of the address was never known.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    private String cityCode;
    private String adCode;
    private String aoiName;

    public PascLocationData(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    /**
     * The name of the place (building, area) at the position.
     */
    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }
}
