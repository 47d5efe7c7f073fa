package com.garneren.business.ewallet.widget.dialog;

/**
 * The confirm button of a dialog T was tapped.
 */
public interface DialogConfirmListener<T> {
    void onConfirm(T instance);
}
