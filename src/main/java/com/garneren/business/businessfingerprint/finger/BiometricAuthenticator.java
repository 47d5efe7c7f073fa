/*
 * Contract that FingerprintHelper calls on whichever authenticator its constructor chose: four
 * capability checks plus authenticate2, which reports its outcome through the given AuthCallback.
 */
package com.garneren.business.businessfingerprint.finger;

import android.os.CancellationSignal;

interface BiometricAuthenticator {
    abstract void authenticate2(boolean faceMode, CancellationSignal mCancellationSignal, FingerprintHelper.AuthCallback callback);

    abstract boolean hasEnrolledFingerprints();

    abstract boolean isHardwareDetected();

    abstract boolean hasEnrolledBiometrics();

    abstract boolean isBiometricSupported();
}
