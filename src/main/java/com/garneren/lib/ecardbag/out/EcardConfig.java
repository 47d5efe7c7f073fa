package com.garneren.lib.ecardbag.out;

/**
 * 相关配置项
 */
public class EcardConfig {
    /**
     * Fixed at 3. There is no setter, so callers cannot change it.
     */
    private int maxCount = 3;
    private String configValue;

    public int getMaxCount() {
        return maxCount;
    }
    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

}
