/*
 * Links a CancellationSignal to an AuthCallback: when the signal is cancelled, onCancel is passed
 * on to the callback given to create.
 */
package com.garneren.business.businessfingerprint.finger;

import android.os.CancellationSignal;

final class CancelListener implements CancellationSignal.OnCancelListener {

    private final FingerprintHelper.AuthCallback callback;

    private CancelListener(FingerprintHelper.AuthCallback callback) {
        this.callback = callback;
    }

    static CancellationSignal.OnCancelListener create(FingerprintHelper.AuthCallback callback) {
        return new CancelListener(callback);
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }
}
