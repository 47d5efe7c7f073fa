package com.pingan.config.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One cloud config entry as the server sends it and CloudConfigStore keeps it. configContent is
 * the config itself as JSON text. appVersion is the app version name the entry was saved under.
 */
public class CloudConfig {
    @SerializedName("configId")
    public String configId;

    @SerializedName("configVersion")
    public String configVersion;

    @SerializedName("appVersion")
    public String appVersion;

    @SerializedName("chineseName")
    public String chineseName;

    @SerializedName("configContent")
    public String configContent;
}
