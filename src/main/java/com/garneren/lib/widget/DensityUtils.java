package com.garneren.lib.widget;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px conversion by the screen's density. It needs no Context: the system resources carry the
 * display metrics of the device screen.
 */
public class DensityUtils {

    /**
     * Rounds to the nearest pixel, e.g. 19dp at density 3.0 gives 57px.
     */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Same as dp2px, by the context's display metrics.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * As dp2px(dp); the context is not needed.
     */
    public static int dp2px(android.content.Context context, float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
