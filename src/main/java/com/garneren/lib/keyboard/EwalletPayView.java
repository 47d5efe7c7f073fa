/*
 * Collects a six-digit pay password in one numeric password EditText. A length filter stops the
 * text at six characters. A text watcher, on reaching six, copies the text, clears the field, and
 * only then hands the copy to the OnPayListener, so the field is already empty when the listener
 * runs. If no listener is set, the password is dropped.
 */
package com.garneren.lib.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The 6-digit pay password entry: when the sixth digit is typed the password goes to the
 * listener and the entry clears.
 */
public class EwalletPayView extends LinearLayout {

    public static final int PASSWORD_LENGTH = 6;

    public interface OnPayListener {
        void onPasswordInput(String password);

        void onCancel();
    }

    private final EditText passwordEdit;
    private OnPayListener listener;

    public EwalletPayView(Context context) {
        this(context, null);
    }

    public EwalletPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        passwordEdit = new EditText(context);
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter cuts any longer insert, such as a pasted "12345678", down to six characters,
        // so the watcher sees at most six.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Equality is enough because the length filter never lets the text grow past six.
                if (s.length() == PASSWORD_LENGTH) {
                    String password = s.toString();
                    // The password is copied before clearing. Clearing runs afterTextChanged again
                    // with length 0, which does nothing, so each password reaches the listener
                    // once.
                    s.clear();
                    if (listener != null) {
                        listener.onPasswordInput(password);
                    }
                }
            }
        });
        addView(passwordEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPayListener(OnPayListener listener) {
        this.listener = listener;
    }

    public OnPayListener getOnPayListener() {
        return listener;
    }

    public EditText getPasswordEdit() {
        return passwordEdit;
    }
}
