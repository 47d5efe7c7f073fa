package com.garneren.business.ewallet.widget.dialog;

/**
 * A dialog T went away.
 */
public interface DialogListener<T> {
    void onDismiss(T instance);
}
