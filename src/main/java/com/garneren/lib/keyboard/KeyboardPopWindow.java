/*
 * A PopupWindow whose content is a vertical LinearLayout of button rows, built by buildKeys from
 * either the digit rows or the letter rows, chosen by type. The constructor stops the system
 * keyboard from showing for the EditText. The window appears only when the field's focus changes
 * are routed to onFocusChange, which shows it at the bottom of the activity's decor view or
 * dismisses it. Character keys replace the field's selection with their text, and the last row
 * adds shift (letters only), backspace and a 完成 key that dismisses the window.
 */
package com.garneren.lib.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * The app's own (secure) keyboard for one input: the system keyboard stays hidden and, while the
 * input has focus, this keyboard pops up at the bottom of the screen and types into it. Type
 * TYPE_ID_CARD has the digits and X; other types the digits and the letters, with a shift key.
 */
public class KeyboardPopWindow extends PopupWindow {

    public static final int TYPE_PASSWORD = 10;
    public static final int TYPE_ID_CARD = 23;

    private static final String[] DIGIT_ROWS = {"123", "456", "789", "X0"};
    private static final String[] LETTER_ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};

    protected final Activity activity;
    protected final EditText editText;
    private final int type;
    private boolean upperCase;
    private final LinearLayout keys;

    protected KeyboardPopWindow(Activity activity, EditText editText, int type) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.editText = editText;
        this.type = type;
        // The content view is created in the super call, before fields can be set, so it is read
        // back here as the keys layout.
        keys = (LinearLayout) getContentView();
        keys.setOrientation(LinearLayout.VERTICAL);
        keys.setBackgroundColor(Color.parseColor("#D1D5DB"));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(false);
        editText.setShowSoftInputOnFocus(false);
        buildKeys();
    }

    public static KeyboardPopWindow bindEditText(Activity activity, EditText editText, int type) {
        return new KeyboardPopWindow(activity, editText, type);
    }

    /**
     * Shows the keyboard when the input gains focus, hides it when the input loses it.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            final View root = activity.getWindow().getDecorView();
            // The show is posted to the decor view, and the posted block checks again: focus may
            // move or the activity may start finishing before it runs. The isShowing check keeps a
            // repeated focus gain from showing the window twice.
            root.post(new Runnable() {
                @Override
                public void run() {
                    if (!isShowing() && !activity.isFinishing() && editText.hasFocus()) {
                        showAtLocation(root, Gravity.BOTTOM, 0, 0);
                    }
                }
            });
        } else {
            dismiss();
        }
    }

    private void buildKeys() {
        keys.removeAllViews();
        // Only TYPE_ID_CARD selects the digit rows; every other type value, TYPE_PASSWORD
        // included, gets the letter rows.
        String[] rows = type == TYPE_ID_CARD ? DIGIT_ROWS : LETTER_ROWS;
        for (int r = 0; r < rows.length; r++) {
            LinearLayout row = new LinearLayout(activity);
            for (char c : rows[r].toCharArray()) {
                // With shift on, 'q' becomes "Q"; digits and 'X' pass through toUpperCase
                // unchanged.
                String key = upperCase ? String.valueOf(Character.toUpperCase(c)) : String.valueOf(c);
                row.addView(key(key, new Typing(key)));
            }
            // Control keys go on the last row only. For an ID card, "X0" becomes X, 0, ⌫, 完成; for
            // letters, "zxcvbnm" gains ⇧, ⌫, 完成.
            if (r == rows.length - 1) {
                if (type != TYPE_ID_CARD) {
                    row.addView(key("⇧", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            upperCase = !upperCase;
                            // Every row is rebuilt because each Typing listener keeps the key text
                            // fixed when it was created.
                            buildKeys();
                        }
                    }));
                }
                row.addView(key("⌫", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Editable text = editText.getText();
                        int start = editText.getSelectionStart();
                        int end = editText.getSelectionEnd();
                        // A selection is deleted whole, ordered with min/max since its start can
                        // lie after its end. With no selection, the char before the cursor goes,
                        // and nothing happens at position 0.
                        if (start != end) {
                            text.delete(Math.min(start, end), Math.max(start, end));
                        } else if (start > 0) {
                            text.delete(start - 1, start);
                        }
                    }
                }));
                row.addView(key("完成", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }));
            }
            keys.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private Button key(String label, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(label);
        // Labels keep the case buildKeys gave them, so lower-case letters still look lower-case
        // while shift is off.
        button.setAllCaps(false);
        button.setOnClickListener(listener);
        // Zero width with weight 1 shares the row equally, so each of the ten keys in "1234567890"
        // gets a tenth.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private class Typing implements View.OnClickListener {
        private final String key;

        Typing(String key) {
            this.key = key;
        }

        @Override
        public void onClick(View v) {
            Editable text = editText.getText();
            // A selection of -1, meaning no cursor, is clamped to 0, so the key inserts at the
            // start. A backward selection such as 5 to 2 is replaced as the range 2 to 5.
            int start = Math.max(editText.getSelectionStart(), 0);
            int end = Math.max(editText.getSelectionEnd(), 0);
            text.replace(Math.min(start, end), Math.max(start, end), key);
        }
    }
}
