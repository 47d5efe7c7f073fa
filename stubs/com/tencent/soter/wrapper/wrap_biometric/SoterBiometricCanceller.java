/*
 * Stand-in for Tencent Soter (com.tencent.soter:soter-wrapper), which is not served on Maven
 * Central. Holds the signal a biometric authentication listens on.
 */
package com.tencent.soter.wrapper.wrap_biometric;

import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

public class SoterBiometricCanceller {
    private final CancellationSignal signal = new CancellationSignal();

    public CancellationSignal getSignalObj() {
        return signal;
    }

    /**
     * Cancels the signal on the main thread; returns false when it was already cancelled.
     */
    public boolean asyncCancelBiometricAuthentication() {
        if (signal.isCanceled()) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!signal.isCanceled()) {
                    signal.cancel();
                }
            }
        });
        return true;
    }
}
