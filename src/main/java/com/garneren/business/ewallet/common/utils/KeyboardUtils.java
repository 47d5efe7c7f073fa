package com.garneren.business.ewallet.common.utils;

import android.app.Activity;
import android.view.View;

/**
 * Shows and hides the soft keyboard for a field (the app's KeyboardUtils, under the wallet's names).
 */
public class KeyboardUtils {

    public static void hideKeyboard(View view, Activity activity) {
        com.garneren.lib.base.util.KeyboardUtils.hideSoftInput(view, activity);
    }

    public static void showKeyboard(Activity activity, View view) {
        com.garneren.lib.base.util.KeyboardUtils.showSoftInput(view, activity);
    }
}
