package com.garneren.lib.ota.callback;

/**
 * What an update check reports.
 */
public interface OtaCallback {
    /**
     * A newer version was found and offered.
     */
    void onSuccess();

    /**
     * No newer version, or the check failed.
     */
    void onError(String msg);

    void onForceUpdate(boolean force);

    void onProgress(int progress);
}
