/*
 * Request body for ConfigApi.getConfigSync: the app's id and version, a test flag, the user, and
 * the configs to check, each with the version held now. Only setters are shown; the fields leave
 * through the body's serialization.
 */
package com.garneren.business.workspace.api;

import java.util.List;

/**
 * Asks for the configs of configItems, each newer than the version given with it.
 */
public class ConfigParam {
    private String appVersion;
    private String testFlag;
    private String appId;
    private List<ConfigItem> configItems;
    private UserInfo userInfo;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setTestFlag(String testFlag) {
        this.testFlag = testFlag;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setConfigItems(List<ConfigItem> configItems) {
        this.configItems = configItems;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
