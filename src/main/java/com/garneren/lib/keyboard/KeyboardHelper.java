package com.garneren.lib.keyboard;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

/**
 * Binds the app's keyboard (KeyboardPopWindow) to an input; the input's focus changes are handed
 * to onFocusChange (or handleFocusChange).
 */
public class KeyboardHelper extends KeyboardPopWindow {

    private KeyboardHelper(Activity activity, EditText editText, int type) {
        super(activity, editText, type);
    }

    public static KeyboardHelper create(Activity activity, EditText editText, int type) {
        return new KeyboardHelper(activity, editText, type);
    }

    public static KeyboardHelper bindEditText(Activity activity, EditText editText, int type) {
        return create(activity, editText, type);
    }

    public void handleFocusChange(View view, boolean hasFocus) {
        onFocusChange(view, hasFocus);
    }
}
