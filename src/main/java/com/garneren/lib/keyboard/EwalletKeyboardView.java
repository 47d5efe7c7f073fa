package com.garneren.lib.keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wallet's number pad for an SMS code field: EwalletKeyboardExtraView.
 */
public class EwalletKeyboardView extends EwalletKeyboardExtraView {

    public EwalletKeyboardView(Context context) {
        super(context);
    }

    public EwalletKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
