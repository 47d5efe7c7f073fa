/*
 * Gson model for cards not yet bound. Each NotBindCard states whether binding needs input and
 * lists the parameters as paramKey/paramName pairs under inputParam.
 */
package com.garneren.lib.ecardbag.net.resq;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotBindListResq {

    @SerializedName("notBindList")
    public List<NotBindCard> notBindList;

    public static class NotBindCard {
        @SerializedName("name")
        public String name;
        @SerializedName("configValue")
        public String configValue;
        @SerializedName("identifier")
        public String identifier;
        @SerializedName("needInputParam")
        public boolean needInputParam;
        /**
         * Stays null when inputParam is missing from the JSON, so check it before iterating.
         */
        @SerializedName("inputParam")
        public List<NotBindInputParam> inputParamList;
        @SerializedName("bgimgUrl")
        public BgUrlBean bgImgUrl;

        @SerializedName("isSensitive")
        public boolean isSensitive;

        public static class NotBindInputParam {
            @SerializedName("paramKey")
            public String paramKey;

            @SerializedName("paramName")
            public String paramName;
        }
    }
}
