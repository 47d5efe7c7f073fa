/*
 * Keeps an edit field's text regrouped with single spaces after every change. A TextWatcher runs
 * group on the whole text in afterTextChanged and writes the result back only when it differs. It
 * then calls the listener with the final text. The formatting flag stops the write-back from being
 * formatted again.
 */
package com.garneren.business.ewallet.common.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * A field that shows its text in groups split by spaces (setSpaceGroups, e.g. 4 4 4 4 3 for a
 * card number) and tells its listener the text as shown after each change.
 */
public class SpaceEditText extends AppCompatEditText {

    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    private int[] groups = new int[0];
    private TextChangeListener listener;
    /**
     * True only while afterTextChanged rewrites the text; the nested afterTextChanged that replace
     * triggers sees it and returns at once, so the listener hears each change once.
     */
    private boolean formatting;

    public SpaceEditText(Context context) {
        this(context, null);
    }

    public SpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String shown = group(s.toString());
                if (!shown.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), shown);
                    formatting = false;
                }
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                }
            }
        });
    }

    /**
     * Strips all spaces, then cuts the rest into groups in order; characters past the last group
     * form one final group. With groups 4 4 4 4 3, "12345678901" becomes "1234 5678 901". With no
     * groups spaces are only removed, and empty text gives "".
     */
    String group(String text) {
        String plain = text.replace(" ", "");
        if (groups.length == 0) {
            return plain.equals(text) ? text : plain;
        }
        StringBuilder out = new StringBuilder();
        int at = 0;
        for (int g = 0; at < plain.length(); g++) {
            int size = g < groups.length ? groups[g] : Integer.MAX_VALUE;
            // The long sum keeps at plus Integer.MAX_VALUE from overflowing once the groups run
            // out.
            int to = (int) Math.min((long) at + size, plain.length());
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(plain, at, to);
            at = to;
        }
        return out.toString();
    }

    /**
     * New groups apply from the next text change; the text already shown is not regrouped.
     */
    public void setSpaceGroups(int... groups) {
        this.groups = groups;
    }

    /**
     * The most characters the field holds, spaces included.
     */
    public void setMaxLength(int max) {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter.LengthFilter(max);
        setFilters(filters);
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }
}
