package com.pingan.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.google.gson.Gson;
import com.pingan.config.bean.CloudConfig;
import com.pingan.config.callback.ConfigCallback;
import com.pingan.config.net.ConfigApi;
import com.pingan.config.net.ConfigReq;
import com.pingan.config.net.ConfigResp;
import com.pingan.config.util.JsonConfigReader;

import java.util.Collections;

import retrofit2.Response;

/**
 * Page configs by config id. The cloud copy is fetched from the app host and kept in
 * CloudConfigStore; the default one ships in the assets as "&lt;configId&gt;.json". Both hold the
 * config as JSON and are parsed with Gson into the class the caller asks for.
 */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private final Gson gson = new Gson();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * The stored cloud config, or null when none was fetched yet.
     */
    public <T> T getConfig(String configId, Class<T> clazz) {
        CloudConfig cloudConfig = CloudConfigStore.getInstance().getCloudConfig(configId);
        if (cloudConfig == null || TextUtils.isEmpty(cloudConfig.configContent)) {
            return null;
        }
        return gson.fromJson(cloudConfig.configContent, clazz);
    }

    /**
     * The config shipped in assets/&lt;configId&gt;.json, or null when there is no such file.
     */
    public <T> T getDefaultConfig(String configId, Class<T> clazz) {
        return JsonConfigReader.fromAsset(AppProxy.getInstance().getApplication(), configId + ".json", clazz);
    }

    /**
     * The version of the stored cloud config, "0.0" when there is none.
     */
    public String getVersion(String configId) {
        CloudConfig cloudConfig = CloudConfigStore.getInstance().getCloudConfig(configId);
        if (cloudConfig == null || TextUtils.isEmpty(cloudConfig.configVersion)) {
            return "0.0";
        }
        return cloudConfig.configVersion;
    }

    /**
     * Asks the server for configId newer than version, on the calling thread (not the main one).
     * A config sent back is stored, under the current app version name, before onNext gets it.
     */
    public <T> void fetchConfig(String configId, String version, Class<T> clazz, ConfigCallback<T> callback) {
        ConfigReq req = new ConfigReq();
        req.appVersion = getAppVersionName();
        req.testFlag = "0";
        req.configItems = Collections.singletonList(new ConfigReq.Item(configId, version));

        CloudConfig found = null;
        T config = null;
        String error = null;
        try {
            Response<BaseV2Resp<ConfigResp>> response = ApiGenerator.createApi(ConfigApi.class).queryConfig(req).execute();
            BaseV2Resp<ConfigResp> body = response.body();
            if (!response.isSuccessful() || body == null) {
                error = "HTTP " + response.code();
            } else if (!"200".equals(body.code)) {
                error = body.code + ":" + body.msg;
            } else if (body.data != null && body.data.list != null) {
                for (CloudConfig item : body.data.list) {
                    if (configId.equals(item.configId) && !TextUtils.isEmpty(item.configContent)) {
                        found = item;
                    }
                }
                if (found != null) {
                    config = gson.fromJson(found.configContent, clazz);
                }
            }
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
        }

        if (error != null) {
            callback.onError(error);
        } else if (config == null) {
            callback.onEmpty();
        } else {
            found.appVersion = req.appVersion;
            CloudConfigStore.getInstance().saveCloudConfig(found);
            callback.onNext(config);
        }
    }

    private String getAppVersionName() {
        Context context = AppProxy.getInstance().getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
