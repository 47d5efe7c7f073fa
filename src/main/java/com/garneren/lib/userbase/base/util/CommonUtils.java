package com.garneren.lib.userbase.base.util;

import android.content.Context;

import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.base.util.ToastUtils;

public class CommonUtils {

    /**
     * The app's version name, as in its manifest.
     */
    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    /**
     * Shows a message to the user as a toast.
     */
    public static void showMessage(String message) {
        ToastUtils.showToast(message);
    }
}
