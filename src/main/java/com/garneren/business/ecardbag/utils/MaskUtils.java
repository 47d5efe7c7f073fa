package com.garneren.business.ecardbag.utils;

/**
 * Display forms of a card's number and holder.
 */
public class MaskUtils {

    /**
     * The text with all but its first and last character as '*' ("张*" for a two-character
     * text); null and one-character texts as they are.
     */
    public static String getString(String text) {
        if (text == null || text.length() < 2) {
            return text;
        }
        StringBuilder masked = new StringBuilder().append(text.charAt(0));
        int last = text.length() == 2 ? 2 : text.length() - 1;
        for (int i = 1; i < last; i++) {
            masked.append('*');
        }
        if (last < text.length()) {
            masked.append(text.charAt(last));
        }
        return masked.toString();
    }

    /**
     * The number in groups of four, a line holding at most lineLength characters.
     */
    public static String formatNumber(String number, int lineLength) {
        if (number == null) {
            return null;
        }
        StringBuilder formatted = new StringBuilder();
        int lineStart = 0;
        for (int i = 0; i < number.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                if (formatted.length() - lineStart + 5 > lineLength) {
                    formatted.append('\n');
                    lineStart = formatted.length();
                } else {
                    formatted.append(' ');
                }
            }
            formatted.append(number.charAt(i));
        }
        return formatted.toString();
    }
}
