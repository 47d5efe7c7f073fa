package com.garneren.business.cert;

import android.widget.EditText;

/**
 * Masks part of a text shown on the certification pages, as phone numbers and ID numbers are.
 */
public class CertStringUtils {

    /**
     * The text with its characters from index start up to (not including) end replaced by '*';
     * e.g. maskText(3, 7, "13800001234") is "138****1234". A null or shorter text is returned as
     * it is.
     */
    public static String maskText(int start, int end, String text) {
        if (text == null || text.length() < end || start >= end) {
            return text;
        }
        StringBuilder masked = new StringBuilder(text.substring(0, start));
        for (int i = start; i < end; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(end)).toString();
    }

    /**
     * A name with all but its last character replaced by '*', e.g. "**三" for "张小三".
     */
    public static String maskName(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        return maskText(0, name.length() - 1, name);
    }

    /**
     * The field's text without leading and trailing spaces.
     */
    public static String getTrimmedText(EditText edit) {
        return edit.getText() == null ? "" : edit.getText().toString().trim();
    }
}
