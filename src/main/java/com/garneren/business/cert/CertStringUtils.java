package com.garneren.business.cert;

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
}
