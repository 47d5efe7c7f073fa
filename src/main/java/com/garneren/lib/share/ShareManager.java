package com.garneren.lib.share;

import com.garneren.lib.share.config.AppSecretConfig;

/**
 * Sharing to outside apps. The application hands in the app ids it is registered under with each
 * platform (AppSecretConfig) once at start.
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private AppSecretConfig appSecretConfig;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public ShareManager init(AppSecretConfig appSecretConfig) {
        this.appSecretConfig = appSecretConfig;
        return this;
    }

    public AppSecretConfig getAppSecretConfig() {
        return appSecretConfig;
    }
}
