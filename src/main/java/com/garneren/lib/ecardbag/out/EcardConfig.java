/*
 * Holds the e-card settings: maxCount starting at 3, a configValue set by callers, and
 * faceCheckParam read through its getter. EcardManagerImpl creates a default instance when init
 * gets null.
 */
package com.garneren.lib.ecardbag.out;

/**
 * 相关配置项
 */
public class EcardConfig {
    /**
     * Nothing outside this class can change it, so it stays 3.
     */
    private int maxCount = 3;
    private String configValue;
    /**
     * The app id the face check runs under.
     */
    private String faceCheckParam;

    public int getMaxCount() {
        return maxCount;
    }
    public String getFaceCheckParam() {
        return faceCheckParam;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

}
