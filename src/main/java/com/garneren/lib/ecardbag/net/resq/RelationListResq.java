/*
 * Gson model for a relation list. Each RelationItem carries sequence, mqIdCard, fqIdCard, name,
 * department, status, configValue, background URLs and a selection flag.
 */
package com.garneren.lib.ecardbag.net.resq;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelationListResq {

    @SerializedName("relationList")
    public List<RelationItem> relationList;

    public static class RelationItem {
        @SerializedName("sequence")
        public int sequence;

        @SerializedName("mqIdCard")
        public String mqIdCard;

        @SerializedName("fqIdCard")
        public String fqIdCard;

        @SerializedName("name")
        public String name;

        @SerializedName("identifier")
        public String identifier;

        @SerializedName("deptName")
        public String deptName;

        @SerializedName("cardStatus")
        public int cardStatus;

        @SerializedName("configValue")
        public String configValue;

        @SerializedName("bgimgUrl")
        public BgUrlBean bgImgUrl;

        /**
         * RelationItem has an implicit no-argument constructor, so Gson keeps this initializer
         * when "select" is absent and items start selected.
         */
        @SerializedName("select")
        public boolean isSelected = true;
    }
}
