/*
 * Listener that forwards a CancellationSignal cancel to the held AuthCallback's onCancel, built
 * through the create factory behind a private constructor. It behaves the same as
 * CancelSignalAdapter.
 */
package com.garneren.business.businessfingerprint.finger;

import android.os.CancellationSignal;

final class SoterCancelAdapter implements CancellationSignal.OnCancelListener {


    private final FingerprintHelper.AuthCallback callback;

    private SoterCancelAdapter(FingerprintHelper.AuthCallback cancellationCallback) {
        this.callback = cancellationCallback;
    }

    static CancellationSignal.OnCancelListener create(FingerprintHelper.AuthCallback callback) {
        return new SoterCancelAdapter(callback);
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }
}
