package com.garneren.lib.share.config;

/**
 * The app ids this app is registered under with the share platforms.
 */
public class AppSecretConfig {

    private final String wechatAppId;

    public AppSecretConfig(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }
}
