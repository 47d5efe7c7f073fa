package com.garneren.business.workspace.api;

/**
 * A config asked for, by id and the version held now.
 */
public class ConfigItem {
    private String configId;
    private String configVersion;

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }
}
