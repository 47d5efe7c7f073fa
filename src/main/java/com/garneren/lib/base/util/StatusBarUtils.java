package com.garneren.lib.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look of an activity: transparent with the content laid out beneath it, and dark or
 * light icons. Works before and after setContentView.
 */
public class StatusBarUtils {

    /**
     * @param transparent a transparent status bar over the content, which then starts at the top
     *                    of the screen (the page pads its own top by getStatusBarHeight)
     * @param darkFont    dark icons and text, for a light page behind the bar
     */
    public static void setStatusBar(Activity activity, boolean transparent, boolean darkFont) {
        setStatusBarStyle(activity, transparent, darkFont);
    }

    /**
     * The status bar in its place above the content, with dark icons (darkFont) or light ones.
     */
    public static void setStatusBar(Activity activity, boolean darkFont) {
        setStatusBarStyle(activity, false, darkFont);
    }

    /**
     * Same as setStatusBar; used to restyle a shown activity, e.g. when its tab changes.
     */
    public static void setStatusBarStyle(Activity activity, boolean transparent, boolean darkFont) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (transparent) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decor.setSystemUiVisibility(withLightStatusBar(flags, darkFont));
    }

    /**
     * Dark status bar icons on a light bar (light = true), or light icons (false); the bar itself
     * keeps its color and place.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(withLightStatusBar(decor.getSystemUiVisibility(), light));
    }

    /**
     * Same as setStatusBar, for a page shown full screen.
     */
    public static void setStatusBarMode(Activity activity, boolean transparent, boolean darkFont) {
        setStatusBarStyle(activity, transparent, darkFont);
    }

    /**
     * Same as setStatusBar(activity, darkFont).
     */
    public static void setStatusBarMode(Activity activity, boolean darkFont) {
        setStatusBar(activity, darkFont);
    }

    /**
     * Same as setLightStatusBar.
     */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    /**
     * Same as setLightStatusBar.
     */
    public static void setLightMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }

    private static int withLightStatusBar(int flags, boolean light) {
        return light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }
}
