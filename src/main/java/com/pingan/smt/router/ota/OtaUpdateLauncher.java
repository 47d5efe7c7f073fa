/*
 * Starts an update by building a ServiceProxy of OtaServiceProvider, taking its update service and
 * passing the context and callback to it.
 */
package com.pingan.smt.router.ota;

import android.content.Context;

import com.garneren.lib.router.ServiceProxy;

public class OtaUpdateLauncher {

    public static void startUpdate(Context context, OtaUpdateService.OtaUpdateCallback updateCallback) {
        ServiceProxy.create(OtaServiceProvider.class).getUpdateService().startUpdate(context, updateCallback);

    }
}
