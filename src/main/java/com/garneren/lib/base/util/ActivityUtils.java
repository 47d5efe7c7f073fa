package com.garneren.lib.base.util;

import android.app.Activity;

/**
 * Window set-up of a page.
 */
public class ActivityUtils {

    /**
     * A light window: light status bar with dark icons (true), or the default (false).
     */
    public static void setWindowMode(Activity activity, boolean light) {
        StatusBarUtils.setLightStatusBar(activity, light);
    }
}
