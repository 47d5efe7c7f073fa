package com.garneren.business.ewallet.widget.dialog;

/**
 * A dialog T was closed (its close or negative button).
 */
public interface CloseListener<T> {
    void onClose(T instance);
}
