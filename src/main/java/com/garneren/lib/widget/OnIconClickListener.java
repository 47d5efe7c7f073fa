package com.garneren.lib.widget;

/**
 * Tap on a toolbar icon, such as the back icon of PascToolbar.
 */
public interface OnIconClickListener {
    void onIconClick();
}
