/*
 * Stand-in for Tencent Soter (com.tencent.soter:soter-core), which is not served on Maven Central.
 * It models a plain device with no Soter support: the fingerprint queries answer from Android's
 * own FingerprintManager, and no other biometric type is known without Soter.
 */
package com.tencent.soter.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public class SoterCore {
    /** Biometric type of fingerprint; other types (2 is face) need Soter. */
    public static final int FINGERPRINT = 1;

    private static FingerprintManager fingerprintManager(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public static boolean isSupportFingerprint(Context context) {
        FingerprintManager manager = fingerprintManager(context);
        return manager != null && manager.isHardwareDetected();
    }

    public static boolean isSystemHasFingerprint(Context context) {
        FingerprintManager manager = fingerprintManager(context);
        return manager != null && manager.hasEnrolledFingerprints();
    }

    public static boolean isSupportBiometric(Context context, int biometricType) {
        return biometricType == FINGERPRINT && isSupportFingerprint(context);
    }

    public static boolean isSystemHasBiometric(Context context, int biometricType) {
        return biometricType == FINGERPRINT && isSystemHasFingerprint(context);
    }
}
