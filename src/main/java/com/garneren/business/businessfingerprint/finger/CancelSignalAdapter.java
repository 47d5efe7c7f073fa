/*
 * Turns a CancellationSignal cancel into AuthCallback.onCancel. BiometricPromptAuthenticator
 * registers it on the caller's signal, and SoterBiometricAuthenticator uses it on Soter's own
 * canceller signal.
 */
package com.garneren.business.businessfingerprint.finger;

import android.os.CancellationSignal;

final class CancelSignalAdapter implements CancellationSignal.OnCancelListener {


    private final FingerprintHelper.AuthCallback callback;

    private CancelSignalAdapter(FingerprintHelper.AuthCallback cancellationCallback) {
        this.callback = cancellationCallback;
    }

    static CancellationSignal.OnCancelListener create(FingerprintHelper.AuthCallback callback) {
        return new CancelSignalAdapter(callback);
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }
}
