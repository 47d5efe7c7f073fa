/*
 * Runs the system biometric prompt with a signing key held in AndroidKeyStore and passes its
 * outcome to an AuthCallback. The prompt is built once per instance. Each authenticate2 stores the
 * newest callback and signal, creates the EC key and Signature on the first call only, then starts
 * the prompt with that Signature as its crypto object. PromptCallback and the negative button both
 * report through the stored authCallback, so a later call redirects all further events to its own
 * callback. Hardware is checked through PackageManager features or FingerprintManager, and both
 * biometric checks return false.
 */
package com.garneren.business.businessfingerprint.finger;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import com.garneren.lib.log.LogUtils;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;

public class BiometricPromptAuthenticator implements BiometricAuthenticator {
    /**
     * 指纹，虹膜，人脸识别
     */
    private static final String[] requiredFeatures = new String[]{
            PackageManager.FEATURE_FINGERPRINT,
            PackageManager.FEATURE_IRIS,
            PackageManager.FEATURE_FACE
    };
    private Activity mActivity;
    /**
     * Set by every authenticate2 before the prompt starts; the negative button and PromptCallback
     * read it.
     */
    private FingerprintHelper.AuthCallback authCallback;
    private BiometricPrompt biometricPrompt;
    /**
     * Signal of the latest authenticate2. The negative button cancels it, which also fires the
     * CancelSignalAdapter listener registered on it.
     */
    private CancellationSignal mCancellationSignal;

    public BiometricPromptAuthenticator(Activity activity) {
        mActivity = activity;
        // Built once here and reused by every authenticate2; the negative-button handler runs on
        // the main executor.
        biometricPrompt = new BiometricPrompt.Builder(activity)
                .setTitle("请验证指纹")
                .setNegativeButton("取消", activity.getMainExecutor(), (dialog, which) -> {
                    if (authCallback != null) {
                        authCallback.dismissPrompt();
                        authCallback.onCancel();
                    }
                    mCancellationSignal.cancel();
                }).build();
    }

    @Override
    public boolean hasEnrolledFingerprints() {
        FingerprintManager fingerprintManager = mActivity.getSystemService(FingerprintManager.class);
        // A missing FingerprintManager service counts as nothing enrolled rather than as an error.
        if (fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isHardwareDetected() {
        if (isApi28OrPreview()) {
            PackageManager pm = mActivity.getPackageManager();
            return Arrays.stream(requiredFeatures).anyMatch(pm::hasSystemFeature);
        } else {
            FingerprintManager fingerprintManager = mActivity.getSystemService(FingerprintManager.class);
            if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                return true;
            }
        }
        return false;
    }

    private boolean isApi28OrPreview() {

        // && binds tighter than ||, so this reads (SDK >= 27 and preview >= 1) or SDK >= 28. A
        // released API 27 build with PREVIEW_SDK_INT 0 returns false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 &&
                Build.VERSION.PREVIEW_SDK_INT >= 1 ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    @Override
    public boolean isBiometricSupported() {
        // Always false here, so FingerprintHelper.isBiometricReady is false whenever this
        // authenticator is chosen.
        return false;
    }

    @Override
    public boolean hasEnrolledBiometrics() {
        return false;
    }

    /**
     * Generates a P-256 key in AndroidKeyStore that can only sign, with SHA-256, SHA-384 or
     * SHA-512 digests. Using it requires user authentication, and with biometricBound true a new
     * biometric enrollment invalidates it.
     */
    private KeyPair createEcKeyPair(String keyAlias, boolean biometricBound) throws Exception {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA384, KeyProperties.DIGEST_SHA512)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(biometricBound);
        keyPairGenerator.initialize(builder.build());
        return keyPairGenerator.generateKeyPair();
    }

    private KeyPair loadKeyPair(String keyAlias) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // AndroidKeyStore must be loaded, with a null parameter, before any alias can be queried.
        keyStore.load(null);
        // An unknown alias gives null rather than an exception. The public key is read from the
        // entry's certificate.
        if (keyStore.containsAlias(keyAlias)) {
            PublicKey publicKey = keyStore.getCertificate(keyAlias).getPublicKey();
            PrivateKey privateKey = (PrivateKey) keyStore.getKey(keyAlias, null);
            return new KeyPair(publicKey, privateKey);
        }
        return null;
    }

    /**
     * Created once by prepare and then reused; while it is non-null, later calls skip key
     * generation.
     */
    private Signature mSignature;
    private String keyInfo;

    /**
     * Returns a SHA256withECDSA Signature set up to sign with the stored private key, or null when
     * the alias is absent.
     */
    private Signature initSignature(String keyAlias) throws Exception {
        KeyPair keyPair = loadKeyPair(keyAlias);
        if (keyPair != null) {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(keyPair.getPrivate());
            return signature;
        }
        return null;
    }

    /**
     * Creates a biometric-bound key under a fixed alias, builds keyInfo from its Base64 public
     * key, and sets up mSignature from the stored key. Any failure becomes a RuntimeException,
     * which authenticate2 turns into onError(-1, "").
     */
    private void prepare() {
        String keyAlias = "com_garneren_smt_businessfingerprint";
        try {
            KeyPair keyPair = createEcKeyPair(keyAlias, true);
            String pubKey = Base64.encodeToString(keyPair.getPublic().getEncoded(), 8);
            keyInfo = pubKey + ":" + keyAlias + ":" + 12345;
            mSignature = initSignature(keyAlias);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void authenticate2(boolean faceMode, CancellationSignal cancellationSignal, FingerprintHelper.AuthCallback callback) {
        try {
            // Stored before anything can fail, so PromptCallback and the negative button reach
            // this call's callback.
            this.authCallback = callback;
            if (mSignature == null) {
                // Only the first call, or a call after prepare threw, generates a key.
                prepare();
            }
            mCancellationSignal = cancellationSignal;
            // Cancelling the caller's signal from anywhere reports onCancel through
            // CancelSignalAdapter.
            cancellationSignal.setOnCancelListener(CancelSignalAdapter.create(callback));
            // Results arrive on the main executor at PromptCallback, and cancelling the signal
            // stops the prompt.
            biometricPrompt.authenticate(
                    new BiometricPrompt.CryptoObject(mSignature),
                    mCancellationSignal,
                    mActivity.getMainExecutor(),
                    new PromptCallback()
            );

        } catch (Throwable e) {
            // Any Throwable, including prepare's RuntimeException, becomes code -1 with an empty
            // reason. FingerprintHelper then shows its generic hint because the reason is empty.
            callback.onError(-1, "");
            Log.e("BiometricPromptApi28", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Relays prompt results to the stored authCallback: errors with their code and text, each
     * rejected attempt as onFailed, and a match as onSucceeded. Help messages are only logged.
     */
    private class PromptCallback extends BiometricPrompt.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            LogUtils.i("BiometricPromptApi28", "onAuthenticationError() called with: errorCode = [" + errorCode + "], errString = [" + errString + "]");
            authCallback.onError(errorCode, errString.toString());
            super.onAuthenticationError(errorCode, errString);
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            LogUtils.i("BiometricPromptApi28", "onAuthenticationHelp() called with: helpCode = [" + helpCode + "], helpString = [" + helpString + "]");
            super.onAuthenticationHelp(helpCode, helpString);
        }

        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            LogUtils.i("BiometricPromptApi28", "onAuthenticationSucceeded: ");
            super.onAuthenticationSucceeded(result);
            authCallback.onSucceeded();
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            authCallback.onFailed();
            LogUtils.i("BiometricPromptApi28", "onAuthenticationFailed() called");
        }
    }
}
