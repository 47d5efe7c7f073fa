package com.garneren.lib.widget.dialog;

/**
 * Tap on a dialog's close (cancel) button. The dialog is passed in and stays open until the
 * listener dismisses it.
 */
public interface OnCloseListener<T> {
    void onClose(T dialog);
}
