/*
 * Checks user-typed money amounts against integer and decimal digit limits, and parses them. A
 * static string map stores values under phone numbers with a prefix. isCurrentUserPhone compares
 * the stored value with the logged-in account's phone.
 */
package com.garneren.business.ewallet.business.util;

import android.text.TextUtils;

import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AmountUtils {

    public static final int MAX_INTEGER_DIGITS = 7;
    public static final int MAX_DECIMAL_DIGITS = 2;
    public static final int MAX_TOTAL_DIGITS = 10;
    private static final String PHONE_PREFIX = "phone";

    /**
     * The input must not be null. "12." parses as 12.0. A lone "." becomes empty and returns 0.
     * Other non-numeric text throws NumberFormatException.
     */
    public static double parseAmount(String amount){
        amount = amount.trim();
        if (TextUtils.isEmpty(amount)){
            return 0;
        }
        if (amount.contains(".") && amount.lastIndexOf(".") == amount.length() - 1){
            amount = amount.substring(0, amount.length() - 1);
        }
        if (TextUtils.isEmpty(amount)){
            return 0;
        }
        return Double.parseDouble(amount);
    }

    public static boolean isDotOnly(CharSequence s) {
        return ".".equals(s.toString().trim());
    }

    public static boolean isIntegerPartTooLong(String s) {
        if (s.contains(".")){
            // The index of the dot equals the number of integer characters: "12345678.5" has it at
            // 8, which is above 7.
            return s.indexOf(".") > AmountUtils.MAX_INTEGER_DIGITS;
        }
        return s.length() > AmountUtils.MAX_INTEGER_DIGITS;
    }

    public static boolean hasTooManyDecimals(String s) {
        if (s.contains(".")){
            // This counts the characters after the dot: "1.234" gives 5 - 1 - 1 = 3, which is more
            // than 2.
            return s.length() - s.indexOf(".") - 1 > AmountUtils.MAX_DECIMAL_DIGITS;
        }
        return false;
    }


    /**
     * The map is shared by every caller for the life of the process. Empty keys are never stored.
     */
    private static Map<String,String> valueCache = new HashMap<>();

    public static void putValue(String key,String value){
        if (!StringUtils.isEmpty(key)){
            valueCache.put(key,value);
        }
    }
    public static void putPhoneValue(String phone,String value){
        if (!StringUtils.isEmpty(phone)){
            putValue(PHONE_PREFIX+phone,value);
        }
    }

    /**
     * 是否为当前用户手机号
     */
    public static boolean isCurrentUserPhone(String phone){
        String phone1 = AccountManager.getInstance().getPhone();
        // Returns false when no value was stored for this phone, because equalsIgnoreCase(null)
        // returns false.
        return !StringUtils.isEmpty(phone) && !StringUtils.isEmpty(phone1) && phone1.equalsIgnoreCase(valueCache.get(PHONE_PREFIX+phone));
    }
}
