/*
 * Runs fingerprint authentication through the platform FingerprintManager and reports the results
 * to a FingerprintHelper.AuthCallback. authenticate2 stores the caller's callback and signal, ties
 * cancelling the signal to the callback's onCancel, and starts a scan with a CryptoObject from
 * FingerprintKeyManager. The inner adapter turns platform events into onError, onFailed and
 * onSucceeded, and an exception while starting is reported through that same adapter. useFace is
 * ignored, and both biometric queries return false.
 */
package com.garneren.business.businessfingerprint.finger;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.text.TextUtils;

import com.garneren.lib.log.Logger;

/**
 * description: 指纹解锁
 */
public class FingerprintAuthenticator implements BiometricAuthenticator {

    private Activity mActivity;
    private FingerprintManager fingerprintManager;
    /**
     * Shared with the adapter, which cancels it on error.
     */
    private CancellationSignal cancellationSignal;

    /**
     * authenticate2 must set this before any adapter event arrives, because the adapter calls it
     * without a null check.
     */
    private FingerprintHelper.AuthCallback callback;
    private FingerprintManager.AuthenticationCallback authCallback = new AuthenticationCallbackAdapter();

    public FingerprintAuthenticator(Activity activity) {
        mActivity = activity;

        fingerprintManager = getFingerprintManager(mActivity);
    }

    @Override
    public void authenticate2(boolean useFace, CancellationSignal cancel, FingerprintHelper.AuthCallback authCallback) {
        this.callback = authCallback;
        this.cancellationSignal = cancel;

        // Cancelling the signal, whether by the caller or by the adapter on error, also calls the
        // caller's onCancel; on an error the caller therefore gets onCancel first and then
        // onError.
        cancel.setOnCancelListener(CancelListener.create(authCallback));
        try {
            FingerprintKeyManager keyManager = new FingerprintKeyManager();
            getFingerprintManager(mActivity).authenticate(keyManager.createCryptoObject(),
                    cancel, 0, this.authCallback, null);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, for example one from createCryptoObject, reaches the caller as
            // onError with FINGERPRINT_ERROR_HW_UNAVAILABLE and the exception message, or the text
            // "null" when the message is missing.
            this.authCallback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE,
                    String.valueOf(e.getMessage()));
        }
    }

    private FingerprintManager getFingerprintManager(Context context) {
        // The constructor fills this field, so later calls reuse the same manager instance.
        if (fingerprintManager == null) {
            fingerprintManager = context.getSystemService(FingerprintManager.class);
        }
        return fingerprintManager;
    }

    @Override
    public boolean isHardwareDetected() {
        // Returns false instead of throwing when the system service is null.
        return fingerprintManager != null && fingerprintManager.isHardwareDetected();
    }

    @Override
    public boolean hasEnrolledFingerprints() {
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    @Override
    public boolean hasEnrolledBiometrics() {
        return false;
    }

    @Override
    public boolean isBiometricSupported() {
        return false;
    }

    private class AuthenticationCallbackAdapter extends FingerprintManager.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            Logger.i("onAuthenticationError() called with: errorCode = [" + errMsgId + "], errString = [" + errString + "]");
            // The isCanceled check skips a signal that the caller has already cancelled.
            if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
                cancellationSignal.cancel();
            }
            callback.onError(errMsgId, errString.toString());
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            Logger.i("onAuthenticationFailed  called");
            // Reports a finger that did not match; the platform keeps scanning, so this can fire
            // more than once.
            callback.onFailed();
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
            Logger.i("onAuthenticationHelp() called with: helpCode = [" + helpMsgId + "], helpString = [" + helpString + "]");
            // Help messages are only logged; nothing is passed on to the caller.
            TextUtils.isEmpty(helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            Logger.i("onAuthenticationSucceeded: ");
            // Only the fact of success is passed on; the result's CryptoObject is not handed to
            // the caller.
            callback.onSucceeded();
        }
    }
}
