package com.garneren.lib.widget.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Tap on a dialog's confirm button. The dialog is passed in and stays open until the listener
 * dismisses it.
 */
public interface OnConfirmListener<T extends DialogFragment> {
    void onConfirm(T dialog);
}
