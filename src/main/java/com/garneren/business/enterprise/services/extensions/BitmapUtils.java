package com.garneren.business.enterprise.services.extensions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.garneren.lib.base.AppProxy;

import java.util.regex.Pattern;

/**
 * Helpers of the enterprise account pages: the picture captcha, and the rules of user names and
 * passwords.
 */
public class BitmapUtils {

    /**
     * At least one letter and one digit, 10 to 32 letters, digits and symbols.
     */
    private static final String PASSWORD = "^(?![0-9]+$)(?![a-zA-Z]+$)(?![A-Za-z\\W]+$)(?![0-9\\W]+$)(?![\\W]+$)[a-zA-Z0-9\\W]{10,32}$";
    /**
     * On the staging host: upper and lower case letters, digits and symbols, 10 to 32.
     */
    private static final String PASSWORD_STAGING = "^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9\\W]{10,32}$";
    private static final String STAGING_HOST = "http://smt-staging.example";
    /**
     * Letters and digits, both, 6 or more.
     */
    private static final String USERNAME = "^(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]{6,}$";

    /**
     * The picture of a captcha sent as Base64 text, with or without a "data:image/...;base64,"
     * prefix; null when it is no picture.
     */
    public static Bitmap toBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        int comma = base64.indexOf("base64,");
        String data = comma >= 0 ? base64.substring(comma + "base64,".length()) : base64;
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static boolean isPasswordValid(Context context, String password) {
        String pattern = STAGING_HOST.equals(AppProxy.getInstance().getHost()) ? PASSWORD_STAGING : PASSWORD;
        return password != null && Pattern.matches(pattern, password);
    }

    public static boolean isUsernameValid(Context context, String username) {
        return username != null && Pattern.matches(USERNAME, username);
    }

    /**
     * Whether a value from the server is missing: null, empty or the text "null".
     */
    public static boolean isNull(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value);
    }
}
