/*
 * Stand-in for Tencent Soter (com.tencent.soter:soter-wrapper), which is not served on Maven
 * Central. Progress of one biometric authentication.
 */
package com.tencent.soter.wrapper.wrap_biometric;

public interface SoterBiometricStateCallback {
    void onStartAuthentication();

    void onAuthenticationHelp(int helpCode, CharSequence helpString);

    void onAuthenticationSucceed();

    void onAuthenticationFailed();

    void onAuthenticationCancelled();

    void onAuthenticationError(int errorCode, CharSequence errString);
}
