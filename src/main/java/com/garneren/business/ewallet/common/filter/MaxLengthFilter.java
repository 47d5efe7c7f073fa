/*
 * Lets an edit through only while the text, spaces not counted, stays within max characters, and
 * otherwise cuts the inserted text down to the room left.
 */
package com.garneren.business.ewallet.common.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * At most max characters, spaces not counted.
 */
public class MaxLengthFilter implements InputFilter {
    private final int max;

    public MaxLengthFilter(int max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text that stays around the replaced range (dstart to dend), with spaces removed.
        String kept = (dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length())).replace(" ", "");
        int room = max - kept.length();
        String add = source.subSequence(start, end).toString();
        // Returning null accepts the inserted text as typed. With max 11 and "138 1234" already in
        // the field, room is 4, so "5678" goes in unchanged.
        if (add.replace(" ", "").length() <= room) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        // With room 4, "56789" is cut to "5678". Once room is 0 the loop stops, so an already full
        // field takes nothing.
        for (int i = 0; i < add.length() && room > 0; i++) {
            char c = add.charAt(i);
            out.append(c);
            if (c != ' ') {
                room--;
            }
        }
        return out;
    }
}
