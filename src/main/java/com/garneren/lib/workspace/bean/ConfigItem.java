package com.garneren.lib.workspace.bean;

/**
 * One page config: configContent is the config itself as JSON text.
 */
public class ConfigItem {
    public String configId;
    public String configVersion;
    public String appVersion;
    public String chineseName;
    public String configContent;
}
