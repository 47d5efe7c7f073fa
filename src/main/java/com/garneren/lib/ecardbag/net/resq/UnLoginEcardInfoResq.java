/*
 * Serializable Gson model listing card configurations under configList, each with a name, a
 * department name and background URLs.
 */
package com.garneren.lib.ecardbag.net.resq;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UnLoginEcardInfoResq implements Serializable {

    @SerializedName("configList")
    public List<ConfigItem2> configList;

    public static class ConfigItem2 {
        @SerializedName("name")
        public String name;
        @SerializedName("deptName")
        public String deptName;
        @SerializedName("bgimgUrl")
        public BgUrlBean bgImgUrl;
    }
}
