/*
 * Gson-mapped province record using the same parentid, codeid and cityName keys as City and
 * District, with its cities under children. toString returns cityName, the text a picker row
 * shows, and it is null when the key is absent.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker.a;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Province {
    @SerializedName("parentid")
    public String parentId;
    @SerializedName("codeid")
    public String codeId;
    @SerializedName("cityName")
    public String cityName;
    @SerializedName("children")
    public List<City> children;

    @Override
    public String toString() {
        return cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<City> getChildren() {
        return children;
    }

    public void setChildren(List<City> children) {
        this.children = children;
    }
}
