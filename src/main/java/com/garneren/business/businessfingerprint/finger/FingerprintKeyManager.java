/*
 * Supplies an AES/CBC/PKCS7 Cipher wrapped in a FingerprintManager.CryptoObject. Its key is an
 * AndroidKeyStore entry created on first use that requires user authentication. The constructor
 * loads the keystore once, and every later step reads that handle. A permanently invalidated key
 * is deleted and creation is retried once. The alias string is the same one
 * BiometricPromptAuthenticator uses for its EC key.
 */
package com.garneren.business.businessfingerprint.finger;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * 管理指纹认证所用的 AES 密钥与 Cipher
 */

public class FingerprintKeyManager {
    final KeyStore keyStore;

    public FingerprintKeyManager() throws Exception{
        keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
    }
    /**
     * Creates a {@link android.hardware.fingerprint.FingerprintManager.CryptoObject} instance that
     * can be used to authenticate.
     */
    public FingerprintManager.CryptoObject createCryptoObject() throws Exception {
        // Passing true allows one delete-and-regenerate retry if the key is invalidated.
        Cipher cipher = createCipher(true);
        return new FingerprintManager.CryptoObject(cipher);
    }

    /**
     * With retry true, an invalidated key is deleted and the method recurses with false, so
     * getOrCreateKey makes a new key. A second invalidation throws a wrapped Exception instead of
     * looping.
     */
    Cipher createCipher(boolean retry) throws Exception {
        Key key = getOrCreateKey();
        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        try {
            cipher.init(Cipher.WRAP_MODE, key);
        } catch (KeyPermanentlyInvalidatedException e) {
            keyStore.deleteEntry("com_garneren_smt_businessfingerprint");
            if (retry) {
                return createCipher(false);
            } else {
                throw new Exception("Could not create the cipher for fingerprint authentication.", e);
            }
        }
        return cipher;
    }

    Key getOrCreateKey() throws Exception {
        // Generates a key only when no key entry exists under the alias, then reads the entry back
        // with a null password.
        if (!keyStore.isKeyEntry("com_garneren_smt_businessfingerprint")) {
            generateAesKey();
        }
        return keyStore.getKey("com_garneren_smt_businessfingerprint", null);
    }

    void generateAesKey() throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

        // The key allows only CBC with PKCS7 padding, matching the transformation that
        // createCipher requests.
        KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder("com_garneren_smt_businessfingerprint",
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .build();

        keyGenerator.init(keyGenParameterSpec);
        keyGenerator.generateKey();
    }
}
