package com.pingan.config.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Asks for the configs listed in configItems, each newer than the version given with it.
 * testFlag "0" asks for the released configs.
 */
public class ConfigReq {
    @SerializedName("appVersion")
    public String appVersion;

    @SerializedName("testFlag")
    public String testFlag;

    @SerializedName("configItems")
    public List<Item> configItems;

    public static class Item {
        @SerializedName("configId")
        public String configId;

        @SerializedName("configVersion")
        public String configVersion;

        public Item(String configId, String configVersion) {
            this.configId = configId;
            this.configVersion = configVersion;
        }
    }
}
