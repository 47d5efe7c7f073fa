package com.pingan.config.net;

import com.google.gson.annotations.SerializedName;
import com.pingan.config.bean.CloudConfig;

import java.util.List;

/**
 * The configs that are newer than the versions asked with; empty or null when none is.
 */
public class ConfigResp {
    @SerializedName("list")
    public List<CloudConfig> list;
}
