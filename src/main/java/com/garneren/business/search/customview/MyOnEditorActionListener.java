package com.garneren.business.search.customview;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The search key on the keyboard, with whether the search app took the keyword (isAsc).
 */
public interface MyOnEditorActionListener {
    boolean onEditorAction(TextView v, int actionId, KeyEvent event, boolean isAsc);
}
