package com.garneren.business.workspace.api;

/**
 * One config as the server sends it; configContent is the config itself as JSON text.
 */
public class ConfigBean {
    private String configId;
    private String configVersion;
    private String appVersion;
    private String chineseName;
    private String configContent;

    public String getConfigId() {
        return configId;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getConfigContent() {
        return configContent;
    }
}
