package com.garneren.lib.workspace.api;

/**
 * Which page config a ConfigDao is asked for: its id, the version held now (empty for none), the
 * test flag and the url of the config service.
 */
public class WorkspaceConfigParam {
    private final String configId;
    private final String configVersion;
    private final String testFlag;
    private final String url;

    public WorkspaceConfigParam(String configId, String configVersion, String testFlag, String url) {
        this.configId = configId;
        this.configVersion = configVersion;
        this.testFlag = testFlag;
        this.url = url;
    }

    public String getConfigId() {
        return configId;
    }

    public String getConfigVersion() {
        return configVersion;
    }

    public String getTestFlag() {
        return testFlag;
    }

    public String getUrl() {
        return url;
    }
}
