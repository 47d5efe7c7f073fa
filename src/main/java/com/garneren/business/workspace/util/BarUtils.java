package com.garneren.business.workspace.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.garneren.lib.base.util.StatusBarUtils;

/**
 * Status bar state for pages that draw their own toolbar under it.
 */
public class BarUtils {

    /**
     * True when the page's content is laid out under the status bar, either through the translucent
     * status flag or a full-screen layout with a transparent bar.
     */
    public static boolean isTranslucentStatus(Activity activity) {
        int windowFlags = activity.getWindow().getAttributes().flags;
        int uiFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (windowFlags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (uiFlags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /**
     * Light mode shows dark status bar icons, for a light toolbar behind them.
     */
    public static void setStatusBarLightMode(Activity activity, boolean lightMode) {
        StatusBarUtils.setLightStatusBar(activity, lightMode);
    }
}
