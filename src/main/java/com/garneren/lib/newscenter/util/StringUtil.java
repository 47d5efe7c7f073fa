package com.garneren.lib.newscenter.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtil {

    /**
     * The parts of text between the separators, e.g. "a.jpg,b.jpg" split by "," gives
     * ["a.jpg", "b.jpg"]; null for null or empty text.
     */
    public static String[] split(String text, String separator) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return text.split(Pattern.quote(separator));
    }
}
