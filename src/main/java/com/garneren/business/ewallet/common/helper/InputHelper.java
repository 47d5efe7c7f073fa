/*
 * Watches an amount field and, after each change, either reports it to the listener or rewrites
 * the text. A lone dot, a too-long integer part or too many decimals each get one edit and a
 * return. Each such edit fires afterTextChanged again, and that nested pass reports the corrected
 * text.
 */
package com.garneren.business.ewallet.common.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garneren.business.ewallet.business.util.AmountUtils;

/**
 * Keeps an amount field to an amount (at most 7 integer digits and 2 decimals; a lone "." becomes
 * "0.") and tells the listener when it is empty, filled, and the amount it holds.
 */
public class InputHelper {

    public interface OnInputChangeListener {
        void onEmpty();

        void onNotEmpty();

        void onAmountChanged(double amount);
    }

    public void bind(final EditText editText, final OnInputChangeListener listener) {
        editText.addTextChangedListener(new TextWatcher() {
            // The range of the last insertion, saved in onTextChanged so afterTextChanged can
            // remove exactly what was just typed or pasted.
            private int insertStart;
            private int insertCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                insertStart = start;
                insertCount = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Text of only spaces counts as empty; the field is not cleared.
                if (text.trim().isEmpty()) {
                    listener.onEmpty();
                    return;
                }
                if (AmountUtils.isDotOnly(s)) {
                    s.replace(0, s.length(), "0.");
                    return;
                }
                if (AmountUtils.isIntegerPartTooLong(text) || AmountUtils.hasTooManyDecimals(text)) {
                    // Pasting "89" after "1234567" gives start 7 and count 2 in a length of 9, so
                    // exactly "89" is removed. When the whole text was the insertion, only the
                    // last character goes, and the nested pass checks again until the text is
                    // valid.
                    if (insertCount > 0 && insertCount < s.length() && insertStart + insertCount <= s.length()) {
                        s.delete(insertStart, insertStart + insertCount);
                    } else {
                        s.delete(s.length() - 1, s.length());
                    }
                    return;
                }
                listener.onNotEmpty();
                listener.onAmountChanged(AmountUtils.parseAmount(text));
            }
        });
    }
}
