package com.garneren.lib.router;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

/**
 * Opens an ARouter page path ("/login/main/act") from anywhere. With no activity at hand ARouter
 * starts the page from the application context.
 */
public class RouteNavigator {

    public static void navigate(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    /**
     * The bundle's entries become the page's extras.
     */
    public static void navigate(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    public static void navigateWithBundle(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    public static void navigateWithExtras(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    /**
     * Each entry becomes a String extra of the page.
     */
    public static void navigateWithParams(String path, Map<String, String> params) {
        Postcard postcard = ARouter.getInstance().build(path);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                postcard.withString(entry.getKey(), entry.getValue());
            }
        }
        postcard.navigation();
    }
}
