package com.garneren.business.ota;

/**
 * Told whether the update check found a new version.
 */
public interface OtaListener {

    void onResult(boolean isNewFirmware);
}
