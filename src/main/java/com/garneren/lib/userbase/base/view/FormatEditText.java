/*
 * Formats input by type and reports focus changes to an outside listener. A text watcher added in
 * the constructor reformats phone input after each edit, using a flag to ignore the change its own
 * replace causes. setFormatType picks the keyboard and turns grouping on or off.
 */
package com.garneren.lib.userbase.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.garneren.lib.widget.toolbar.ClearEditText;

/**
 * A ClearEditText that shows its input in groups: format type 0 is a mobile number in groups of
 * 3-4-4 ("138 0000 0000"), 1 a verification code (digits); other types are shown as typed.
 * getOriginalText is the input without the spaces.
 */
public class FormatEditText extends ClearEditText {

    public static final int TYPE_PHONE = 0;
    public static final int TYPE_CODE = 1;

    public interface FocusChangeOutListener {
        void onFocusChange(View view, boolean hasFocus);
    }

    /**
     * -1 matches no type, so nothing is formatted and the input type is untouched until
     * setFormatType is called.
     */
    private int formatType = -1;
    /**
     * Set while this watcher rewrites the text, because s.replace fires afterTextChanged again.
     */
    private boolean formatting;
    private FocusChangeOutListener focusChangeOutListener;

    public FormatEditText(Context context) {
        this(context, null);
    }

    public FormatEditText(Context context, AttributeSet attrs) {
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
                if (formatting || formatType != TYPE_PHONE) {
                    return;
                }
                // Spaces are removed before regrouping, so an edit anywhere is grouped afresh:
                // "1380000" becomes "138 0000".
                String formatted = formatPhone(s.toString().replace(" ", ""));
                // Only replaced when grouping changed something; otherwise the text, and the
                // cursor, are left alone.
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    formatting = false;
                }
            }
        });
    }

    public void setFormatType(int formatType) {
        this.formatType = formatType;
        if (formatType == TYPE_PHONE) {
            setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (formatType == TYPE_CODE) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public String getOriginalText() {
        // Never null: an absent text yields "".
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }

    public void setOnFocusChangeOutListener(FocusChangeOutListener listener) {
        this.focusChangeOutListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Runs after the view's own focus handling, with this view as the source.
        if (focusChangeOutListener != null) {
            focusChangeOutListener.onFocusChange(this, focused);
        }
    }

    private static String formatPhone(String digits) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before the 4th and 8th digit: "13800000000" becomes "138 0000 0000";
            // digits past the 11th stay in the last group.
            if (i == 3 || i == 7) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }
}
