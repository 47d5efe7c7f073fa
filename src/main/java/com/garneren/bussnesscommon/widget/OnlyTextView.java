/*
 * Minimal card view that creates one TextView in code, adds it as its only child and exposes it
 * through getmText.
 */
package com.garneren.bussnesscommon.widget;

import android.content.Context;
import android.widget.TextView;

import com.garneren.lib.widget.tangram.BaseCardView;

public class OnlyTextView extends BaseCardView {
    private TextView text;

    public OnlyTextView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        text = new TextView(context);
        addView(text);
    }

    public TextView getmText() {
        return text;
    }
}
