package com.pingan.smt.util;

import android.app.Activity;

import com.garneren.business.ota.OtaListener;
import com.pingan.smt.router.ota.OtaUpdateLauncher;
import com.pingan.smt.router.ota.OtaUpdateService;

/**
 * Start-up check of the main screen for a new app version. The listener hears once whether the
 * update module took over with a new version (true), or not (false: no update, or the check
 * failed), so the screen knows whether its own start-up popups may show.
 */
public class LoginStatusManager {
    private static final LoginStatusManager INSTANCE = new LoginStatusManager();

    private OtaListener listener;

    private LoginStatusManager() {
    }

    public static LoginStatusManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the check for the activity; a later call replaces the listener of an earlier one.
     */
    public void addListener(Activity activity, OtaListener otaListener) {
        this.listener = otaListener;
        OtaUpdateLauncher.startUpdate(activity, new OtaUpdateService.OtaUpdateCallback() {
            @Override
            public void onUpdateSuccess() {
                dispatch(true);
            }

            @Override
            public void onUpdateError() {
                dispatch(false);
            }
        });
    }

    /**
     * Drops the listener, so a result arriving after the screen is gone reaches no one.
     */
    public void release() {
        listener = null;
    }

    private void dispatch(boolean isNewFirmware) {
        OtaListener current = listener;
        listener = null;
        if (current != null) {
            current.onResult(isNewFirmware);
        }
    }
}
