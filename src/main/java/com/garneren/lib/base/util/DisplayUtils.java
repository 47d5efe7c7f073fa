package com.garneren.lib.base.util;

import android.content.Context;

import android.content.res.Resources;

/**
 * Unit conversions with the device's display metrics.
 */
public class DisplayUtils {

    public static int dp2px(float dp) {
        return com.garneren.lib.widget.DensityUtils.dp2px(dp);
    }

    /**
     * The int form lets Kotlin callers pass an Int literal.
     */
    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    /** dp to px by the context's display metrics. */
    public static int dip2px(Context context, float dp) {
        return com.garneren.lib.widget.DensityUtils.dip2px(context, dp);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
