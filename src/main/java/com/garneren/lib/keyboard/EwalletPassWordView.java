package com.garneren.lib.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pay password's 6 boxes: as many show a dot as digits are typed.
 */
public class EwalletPassWordView extends LinearLayout {

    private static final int BOXES = 6;

    public EwalletPassWordView(Context context) {
        this(context, null);
    }

    public EwalletPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BOXES; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * pos digits typed of length.
     */
    public void refreshInput(int pos, int length) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(i < pos ? "●" : "");
        }
    }

    /**
     * The digits typed, as the dots show them.
     */
    public int getInputCount() {
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (((TextView) getChildAt(i)).length() > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * mode 2: the digits typed show as dots (the only mode the wallet uses).
     */
    public void setPwdMode(int mode) {
    }

    /**
     * Whether the boxes take typing themselves; the wallet types through its keypad.
     */
    public void setInputEnabled(boolean enabled) {
        setFocusable(enabled);
    }
}
