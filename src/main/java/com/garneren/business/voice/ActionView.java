package com.garneren.business.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The microphone button of a voice search: selected while voice input listens.
 */
public class ActionView extends ImageView {

    public ActionView(Context context) {
        super(context);
    }

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setListening(boolean listening) {
        setSelected(listening);
    }
}
