package com.garneren.lib.widget.dialog;

/**
 * Tap on a dialog's confirm button. The dialog is passed in and stays open until the listener
 * dismisses it.
 */
public interface OnConfirmListener<T> {
    void onConfirm(T dialog);
}
