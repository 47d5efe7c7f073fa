/*
 * Stand-in for Tencent Soter (com.tencent.soter:soter-wrapper), which is not served on Maven
 * Central. What one authorize-and-sign request needs.
 */
package com.tencent.soter.wrapper.wrap_task;

import android.content.Context;

import com.tencent.soter.wrapper.wrap_biometric.SoterBiometricCanceller;
import com.tencent.soter.wrapper.wrap_biometric.SoterBiometricStateCallback;

public class AuthenticationParam {
    private int scene;
    private String prefilledChallenge;
    private Context context;
    private int biometricType;
    private SoterBiometricCanceller soterBiometricCanceller;
    private SoterBiometricStateCallback soterBiometricStateCallback;

    private AuthenticationParam() {
    }

    public int getScene() {
        return scene;
    }

    public String getPrefilledChallenge() {
        return prefilledChallenge;
    }

    public Context getContext() {
        return context;
    }

    public int getBiometricType() {
        return biometricType;
    }

    public SoterBiometricCanceller getSoterBiometricCanceller() {
        return soterBiometricCanceller;
    }

    public SoterBiometricStateCallback getSoterBiometricStateCallback() {
        return soterBiometricStateCallback;
    }

    public static class AuthenticationParamBuilder {
        private final AuthenticationParam param = new AuthenticationParam();

        public AuthenticationParamBuilder setScene(int scene) {
            param.scene = scene;
            return this;
        }

        public AuthenticationParamBuilder setPrefilledChallenge(String challenge) {
            param.prefilledChallenge = challenge;
            return this;
        }

        public AuthenticationParamBuilder setContext(Context context) {
            param.context = context;
            return this;
        }

        public AuthenticationParamBuilder setBiometricType(int biometricType) {
            param.biometricType = biometricType;
            return this;
        }

        public AuthenticationParamBuilder setSoterBiometricCanceller(SoterBiometricCanceller canceller) {
            param.soterBiometricCanceller = canceller;
            return this;
        }

        public AuthenticationParamBuilder setSoterBiometricStateCallback(SoterBiometricStateCallback callback) {
            param.soterBiometricStateCallback = callback;
            return this;
        }

        public AuthenticationParam build() {
            return param;
        }
    }
}
