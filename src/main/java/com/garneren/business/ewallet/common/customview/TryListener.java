package com.garneren.business.ewallet.common.customview;

/**
 * Retry tapped on a StatusView's error.
 */
public interface TryListener {
    void onTry();
}
