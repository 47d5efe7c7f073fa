package com.garneren.lib.openplatform.resp;

import com.google.gson.annotations.SerializedName;

/**
 * A third-party app as the platform knows it.
 */
public class AppInfoResp {
    @SerializedName("appId")
    public String appId;
    @SerializedName("appName")
    public String appName;
    @SerializedName("appIcon")
    public String appIcon;
}
