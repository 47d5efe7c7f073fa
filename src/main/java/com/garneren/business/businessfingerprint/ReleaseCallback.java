/*
 * Called to let the caller continue once the guide or check flow is done.
 */
package com.garneren.business.businessfingerprint;

public interface ReleaseCallback {
    void onRelease();
}
