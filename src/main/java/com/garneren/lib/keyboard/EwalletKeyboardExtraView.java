package com.garneren.lib.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The wallet's number pad for a field (card, phone, ID number, SMS code): digits, the extra key
 * ("X" of an ID number) and delete. It types into the field bound to it, which then takes no
 * system keyboard; its focus listener hears when the field gains or loses focus.
 */
public class EwalletKeyboardExtraView extends LinearLayout {

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "X", "0", "删除"};

    private EditText input;
    private View.OnFocusChangeListener focusChangeListener;

    public EwalletKeyboardExtraView(Context context) {
        this(context, null);
    }

    public EwalletKeyboardExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(EwalletPwdKeyboardView.keyGrid(context, KEYS, this::press));
        setVisibility(GONE);
    }

    void press(String key) {
        if (input == null) {
            return;
        }
        Editable text = input.getText();
        if ("删除".equals(key)) {
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        } else {
            text.append(key);
        }
    }

    public void attach(Activity activity, final EditText editText) {
        input = editText;
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setVisibility(hasFocus ? VISIBLE : GONE);
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(EwalletKeyboardExtraView.this, hasFocus);
                }
            }
        });
    }

    public void bindEditText(Activity activity, EditText editText) {
        attach(activity, editText);
    }

    public void bindInput(Activity activity, EditText editText) {
        attach(activity, editText);
    }

    public void setFocusChangeListener(View.OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }
}
