/*
 * Serializable Gson bean for a tab bar: a background color, background images, and an ordered list
 * of tab entries that each carry their own images, title and title colors as strings.
 */
package com.pingan.smt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TabModuleSection implements Serializable {
    @SerializedName("backgroundColor")
    public String backgroundColor;
    @SerializedName("backgroundImage")
    public String backgroundImage;
    @SerializedName("backgroundLineImage")
    public String backgroundLineImage;

    @SerializedName("items")
    public ArrayList<TabData> items;

    /**
     * Static nested, so Gson and Java serialization can build entries without an enclosing
     * TabModuleSection. The normal color key is "normalTitleColor" but the selected one is
     * "selectTitleColor".
     */
    public static class TabData implements Serializable{
        @SerializedName("normalImage")
        public String normalImage;
        @SerializedName("selectedImage")
        public String selectedImage;
        @SerializedName("title")
        public String title;
        @SerializedName("normalTitleColor")
        public String normalTitleColor;
        @SerializedName("selectTitleColor")
        public String selectTitleColor;
    }
}
