/*
 * Gson-mapped city record whose annotations bind the fields to the JSON keys parentid, codeid,
 * cityName and children, the last holding its districts; toString returns the name, so pickers
 * display it.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker.a;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class City {
    @SerializedName("parentid")
    public String parentId;
    @SerializedName("codeid")
    public String codeId;
    @SerializedName("cityName")
    public String cityName;
    @SerializedName("children")
    public List<District> children;

    @Override
    public String toString() {
        return cityName;
    }

    public List<District> getChildren() {
        return children;
    }

    public void setChildren(List<District> children) {
        this.children = children;
    }
}
