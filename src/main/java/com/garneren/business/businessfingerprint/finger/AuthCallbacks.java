/*
 * Static hooks that take an AuthCallback. FingerprintHelper's wrapper callback passes itself to
 * resetCallback when dismissPrompt fires.
 */
package com.garneren.business.businessfingerprint.finger;

public abstract class AuthCallbacks {
    public static void resetCallback(FingerprintHelper.AuthCallback authCallback) {
    }

    public static void releaseCallback(FingerprintHelper.AuthCallback authCallback) {
    }

    public static void finishCallback(FingerprintHelper.AuthCallback authCallback) {
    }
}
