package com.pingan.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.garneren.lib.base.AppProxy;
import com.google.gson.Gson;
import com.pingan.config.bean.CloudConfig;

/**
 * The cloud configs fetched last, one per config id, kept in the "cloud_config" preferences as
 * JSON.
 */
public class CloudConfigStore {

    private static final CloudConfigStore instance = new CloudConfigStore();

    private final Gson gson = new Gson();

    private CloudConfigStore() {
    }

    public static CloudConfigStore getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return AppProxy.getInstance().getApplication().getSharedPreferences("cloud_config", Context.MODE_PRIVATE);
    }

    /**
     * The stored entry for configId, or null when none was stored.
     */
    public CloudConfig getCloudConfig(String configId) {
        String json = preferences().getString(configId, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, CloudConfig.class);
    }

    public void saveCloudConfig(CloudConfig cloudConfig) {
        preferences().edit().putString(cloudConfig.configId, gson.toJson(cloudConfig)).apply();
    }
}
