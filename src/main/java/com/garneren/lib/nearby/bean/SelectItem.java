/*
 * Named option with a selected flag that starts false, since the constructor sets only the name.
 */
package com.garneren.lib.nearby.bean;

import com.google.gson.annotations.SerializedName;

public class SelectItem {
    @SerializedName("name")
    public String name; // 名称

    @SerializedName("select")
    public boolean selected; // 是否选中

    public SelectItem(String name) {
        this.name = name;
    }
}
