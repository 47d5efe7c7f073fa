package com.garneren.business.ewallet.common.utils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Text helpers of the wallet: amounts (kept in fen) as yuan, masked phone and card numbers, and
 * the phone, bank card and ID number checks.
 */
public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * fen as yuan with the given decimals, e.g. (12345, 2) gives "123.45".
     */
    public static String formatAmount(long fen, int digits) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatMoney(long fen, int digits) {
        return formatAmount(fen, digits);
    }

    /**
     * The last n characters of s ("" for an empty s).
     */
    public static String mask(String s, int n) {
        if (isEmpty(s)) {
            return "";
        }
        return s.length() <= n ? s : s.substring(s.length() - n);
    }

    /**
     * 13812345678 as 138****5678; anything not 11 long is returned as it is.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String maskPhoneNumber(String phone) {
        return maskPhone(phone);
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 16 to 19 digits whose last is the Luhn check digit of the others.
     */
    public static boolean isValidCardNumber(String card) {
        if (card == null || !card.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = card.length() - 1, k = 0; i >= 0; i--, k++) {
            int d = card.charAt(i) - '0';
            if (k % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /**
     * A resident ID number: 15 digits, or 17 digits and the check character of the weighted sum.
     */
    public static boolean isIdCard(String id) {
        return id != null && (id.matches("\\d{15}") || com.garneren.lib.userbase.base.util.CommonUtils.isValidIdCard(id));
    }
}
