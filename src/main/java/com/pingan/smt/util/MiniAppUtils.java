package com.pingan.smt.util;

import android.app.Activity;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.HybridManager;

/**
 * Opens a mini app, named by its id or by a "miniapps://<id>" link, in the web container. The
 * mini-app platform itself is not part of this app: its pages are served from the H5 host.
 */
public class MiniAppUtils {

    public static void openMiniApp(String idOrUrl, Activity activity) {
        String id = idOrUrl.replaceFirst("^miniapps:/*", "");
        HybridManager.getInstance().openUrl(activity, AppProxy.getInstance().getH5Host() + "/app/miniapp/#/" + id);
    }
}
