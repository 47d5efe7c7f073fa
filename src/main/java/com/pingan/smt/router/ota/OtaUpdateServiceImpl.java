/*
 * Serves the /ota/update/service route that OtaServiceProvider looks up. It runs an update check
 * through OtaManager with notification, dialog and auto-install turned on and forced checking
 * turned off, and relays success or error to the caller's callback.
 */
package com.pingan.smt.router.ota;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.ota.OtaManager;
import com.garneren.lib.ota.callback.OtaCallback;

@Route(path = "/ota/update/service")
public class OtaUpdateServiceImpl implements OtaUpdateService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void startUpdate(Context context, OtaUpdateCallback updateCallback) {
        // The context is cast to Activity, so callers must pass one or the cast throws
        // ClassCastException.
        new OtaManager.Builder((Activity) context)
                .setShowNotification(true)
                .setShowDialog(true)
                .setAutoInstall(true)
                .setForceCheck(false)
                .setCallback(new OtaCallback() {
                    @Override
                    public void onSuccess() {
                        updateCallback.onUpdateSuccess();
                    }

                    @Override
                    public void onError(String msg) {
                        // The error message is dropped; the caller only learns that the update
                        // failed.
                        updateCallback.onUpdateError();
                    }

                    @Override
                    public void onForceUpdate(boolean force) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                })
                .build().checkUpdate();
    }

}
