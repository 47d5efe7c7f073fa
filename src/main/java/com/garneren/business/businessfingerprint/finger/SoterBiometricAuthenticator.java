/*
 * Authenticates through the Soter wrapper and core, with capability checks answered by SoterCore.
 * authenticate2 first prepares an auth key; only on success does it build the authentication
 * parameters and call requestAuthorizeAndSign. configureBuilder ties the caller's
 * CancellationSignal to a Soter canceller and maps Soter's state callbacks onto AuthCallback. A
 * flag created for each authentication limits onCancel to a single report, whichever cancel path
 * fires first. Success and error detach the caller's listener before cancelling the signal.
 */
package com.garneren.business.businessfingerprint.finger;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.garneren.lib.log.LogUtils;
import java.util.concurrent.atomic.AtomicBoolean;
import com.tencent.soter.core.SoterCore;
import com.tencent.soter.wrapper.SoterWrapperApi;
import com.tencent.soter.wrapper.wrap_biometric.SoterBiometricCanceller;
import com.tencent.soter.wrapper.wrap_biometric.SoterBiometricStateCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessKeyPreparationResult;
import com.tencent.soter.wrapper.wrap_task.AuthenticationParam;

public class SoterBiometricAuthenticator implements BiometricAuthenticator {
    private final Activity mActivity;

    @Override
    public boolean hasEnrolledFingerprints() {
        return SoterCore.isSystemHasFingerprint(mActivity);
    }

    @Override
    public boolean isHardwareDetected() {
        return SoterCore.isSupportFingerprint(mActivity);
    }

    @Override
    public boolean hasEnrolledBiometrics() {
        // Passes 2, the same type value startAuthentication sets for face mode;
        // isBiometricSupported does the same.
        return SoterCore.isSystemHasBiometric(mActivity, 2);
    }

    @Override
    public boolean isBiometricSupported() {
        return SoterCore.isSupportBiometric(mActivity, 2);
    }

    public SoterBiometricAuthenticator(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void authenticate2(boolean faceMode, CancellationSignal cancellationSignal, FingerprintHelper.AuthCallback callback) {
        prepareAndAuthenticate(faceMode, cancellationSignal, callback);
    }

    private boolean faceMode;

    /**
     * Authentication waits for key preparation. A successful result starts it, and a failed one
     * sends Soter's error code and message to onError.
     */
    private void prepareAndAuthenticate(boolean faceMode, CancellationSignal cancellationSignal, FingerprintHelper.AuthCallback callback) {
        this.faceMode = faceMode;
        SoterProcessCallback<SoterProcessKeyPreparationResult> prepareCallback = new SoterProcessCallback<SoterProcessKeyPreparationResult>() {
            @Override
            public void onResult(SoterProcessKeyPreparationResult result) {
                if (result.isSuccess()) {
                    startAuthentication(faceMode, cancellationSignal, callback);
                } else {
                    callback.onError(result.errCode, result.errMsg);
                }
            }
        };
        SoterWrapperApi.prepareAuthKey(prepareCallback, false,
                true, 0, null, null);
    }

    private void startAuthentication(boolean faceMode, CancellationSignal cancellationSignal, FingerprintHelper.AuthCallback callback) {

        // 识别类型：2 面容，1 指纹
        AuthenticationParam.AuthenticationParamBuilder authenticationParamBuilder = new AuthenticationParam.AuthenticationParamBuilder()
                .setScene(0)
                .setPrefilledChallenge("test challenge")
                .setContext(mActivity)
                .setBiometricType(faceMode ? 2 : 1);
        // The cancel wiring and state callbacks are attached before build, so the built parameters
        // carry them.
        configureBuilder(callback, cancellationSignal, authenticationParamBuilder);
        AuthenticationParam authenticationParam = authenticationParamBuilder.build();

        // Only failure code 10308 is handled here, mapped to FINGERPRINT_ERROR_LOCKOUT with a
        // too-many-attempts message. Matches and other errors reach the caller through the state
        // callback set in configureBuilder.
        SoterWrapperApi.requestAuthorizeAndSign(
                new SoterProcessCallback<SoterProcessAuthenticationResult>() {
                    @Override
                    public void onResult(SoterProcessAuthenticationResult result) {
                        if (!result.isSuccess() && result.errCode == 10308) {
                            callback.onError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "错误次数过多，请稍后重试");
                        }
                    }
                },
                authenticationParam);
    }

    /**
     * Links cancellation both ways for one authentication. Cancelling the caller's signal asks
     * Soter to stop asynchronously, and all three cancel paths share cancelReported.
     */
    private void configureBuilder(FingerprintHelper.AuthCallback authCallback, CancellationSignal cancellationSignal,
                                  AuthenticationParam.AuthenticationParamBuilder authenticationParamBuilder) {
        SoterBiometricCanceller soterBiometricCanceller = new SoterBiometricCanceller();
        // compareAndSet(false, true) lets only the first of the caller's signal, Soter's signal
        // and onAuthenticationCancelled report onCancel. For example, the caller cancels and
        // onCancel fires; Soter's signal and the cancelled callback then find the flag true and
        // stay quiet.
        AtomicBoolean cancelReported = new AtomicBoolean(false);
        cancellationSignal.setOnCancelListener(() -> {
            soterBiometricCanceller.asyncCancelBiometricAuthentication();
            if (cancelReported.compareAndSet(false, true)) {
                authCallback.onCancel();
            }
        });
        // Cancelling Soter's own signal reports onCancel unless it was already reported.
        CancellationSignal.OnCancelListener soterCancelAdapter = CancelSignalAdapter.create(authCallback);
        soterBiometricCanceller.getSignalObj().setOnCancelListener(() -> {
            if (cancelReported.compareAndSet(false, true)) {
                soterCancelAdapter.onCancel();
            }
        });
        authenticationParamBuilder
                .setSoterBiometricCanceller(soterBiometricCanceller)
                .setSoterBiometricStateCallback(
                        new SoterBiometricStateCallback() {
                            @Override
                            public void onStartAuthentication() {
                                LogUtils.i("faceId_onStartAuthentication");
                            }

                            @Override
                            public void onAuthenticationHelp(int helpCode,
                                                             CharSequence helpString) {

                                LogUtils.i("onAuthenticationHelp:" + helpString);
                            }

                            @Override
                            public void onAuthenticationSucceed() {
                                LogUtils.i("onAuthenticationSucceed:");
                                authCallback.onSucceeded();
                                // The listener is removed first, so cancelling here triggers
                                // neither a Soter cancel nor an onCancel after success. The signal
                                // still ends up cancelled, which the confirm dialog's button
                                // checks.
                                cancellationSignal.setOnCancelListener(null);
                                cancellationSignal.cancel();
                            }

                            @Override
                            public void onAuthenticationFailed() {
                                LogUtils.i("onAuthenticationFailed:");
                                authCallback.onFailed();
                                // In face mode on one product, a failed match is also escalated to
                                // error 110. That reports onError right after onFailed and cancels
                                // the signal, ending the attempt.
                                if (faceMode && "PAFM00".equals(Build.PRODUCT)) {
                                    onAuthenticationError(110, "未能识别到有效面容，请更换其他方式验证");
                                }
                            }

                            @Override
                            public void onAuthenticationCancelled() {
                                LogUtils.i("onAuthenticationCancelled:");
                                if (cancelReported.compareAndSet(false, true)) {
                                    authCallback.onCancel();
                                }
                            }

                            @Override
                            public void onAuthenticationError(int errorCode,
                                                              CharSequence errString) {
                                LogUtils.i("onAuthenticationError:"
                                        + "errorCode:" + errorCode
                                        + ",msg:" + errString);
                                // A null errString is reported as an empty reason, which
                                // FingerprintHelper replaces with its generic hint.
                                authCallback.onError(errorCode, errString == null ? "" : errString.toString());
                                cancellationSignal.setOnCancelListener(null);
                                cancellationSignal.cancel();
                            }
                        });
    }


}
