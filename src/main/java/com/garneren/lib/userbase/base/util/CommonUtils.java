package com.garneren.lib.userbase.base.util;

import android.content.Context;

import android.text.TextUtils;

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

    public static void toastMsg(String msg) {
        ToastUtils.toastMsg(msg);
    }

    public static void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * A resident identity card number of 18 characters: 17 digits and the check character of
     * GB 11643 (a digit or X).
     */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }
}
