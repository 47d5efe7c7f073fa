package com.garneren.business.search.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search box: the clearable edit text whose change listener can be skipped for one text set
 * by the code (setChangeCallBack(false) before setText).
 */
public class ClearEditText extends com.garneren.lib.widget.toolbar.ClearEditText {

    /** The text after each change. */
    public interface EditTextChangeListener extends TextChangeListener {
    }

    private boolean changeCallBack = true;

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false: the next change is not passed to the listener (the one after is again).
     */
    public void setChangeCallBack(boolean changeCallBack) {
        this.changeCallBack = changeCallBack;
    }

    @Override
    public void setEditTextChangeListener(final TextChangeListener listener) {
        super.setEditTextChangeListener(listener == null ? null : new TextChangeListener() {
            @Override
            public void afterChange(String text) {
                if (changeCallBack) {
                    listener.afterChange(text);
                }
                changeCallBack = true;
            }
        });
    }
}
