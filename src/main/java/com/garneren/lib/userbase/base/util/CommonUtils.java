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

    /**
     * A real name: 2 to 20 Chinese characters or letters, with the middle dot of minority names.
     */
    public static boolean isValidName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z·•]{2,20}");
    }

    /**
     * The ID number with all but its first and last character replaced by '*'.
     */
    public static String maskIdCard(String idCard) {
        if (idCard == null || idCard.length() < 2) {
            return idCard;
        }
        StringBuilder masked = new StringBuilder().append(idCard.charAt(0));
        for (int i = 1; i < idCard.length() - 1; i++) {
            masked.append('*');
        }
        return masked.append(idCard.charAt(idCard.length() - 1)).toString();
    }

    /**
     * An SMS code: 6 digits.
     */
    public static boolean isVerifyCode(String code) {
        return code != null && code.matches("\\d{6}");
    }

    /**
     * "1" for male, "2" for female, from the 17th character of an 18-character ID number (odd is
     * male); "" when the number is too short.
     */
    public static String getSexFromIdCard(String idCard) {
        if (idCard == null || idCard.length() < 17 || !Character.isDigit(idCard.charAt(16))) {
            return "";
        }
        return (idCard.charAt(16) - '0') % 2 == 1 ? "1" : "2";
    }
}
