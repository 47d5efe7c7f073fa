package com.garneren.lib.widget.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Tap on a dialog's close (cancel) button. The dialog is passed in and stays open until the
 * listener dismisses it.
 */
public interface OnCloseListener<T extends DialogFragment> {
    void onClose(T dialog);
}
