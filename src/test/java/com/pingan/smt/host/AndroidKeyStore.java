/*
 * Provides the JCA provider named AndroidKeyStore, which offers a KeyStore type and an EC key pair
 * generator. The two share one static map from alias to key pair. The generator must first be
 * initialized with a KeyGenParameterSpec. generateKeyPair then makes a pair with the JDK's EC
 * generator, using the spec's algorithm parameters, and stores it under the spec's alias. The
 * store only reads and deletes entries in that map. It returns the private key as the key and a
 * certificate wrapping the public key. install resets the map and registers the provider afresh.
 */
package com.pingan.smt.host;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device's key store, "AndroidKeyStore", which Android gives and Robolectric lacks: EC key
 * pairs made from a KeyGenParameterSpec are kept under their alias, with a certificate that carries
 * the public key. The keys are plain JDK keys; the user authentication they ask for is the
 * biometric prompt's business (ShadowBiometricPrompt).
 */
public final class AndroidKeyStore extends java.security.Provider {
    private static final String NAME = "AndroidKeyStore";
    /**
     * This map is the only state; it outlives provider instances until uninstall clears it. Being
     * a ConcurrentHashMap, a null alias throws rather than being stored or looked up.
     */
    private static final Map<String, KeyPair> keys = new ConcurrentHashMap<>();

    private AndroidKeyStore() {
        super(NAME, "1.0", "Android key store of the test device");
        // JCA creates these classes by name through reflection, which is why Store and EcGenerator
        // are public with no-argument constructors.
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyPairGenerator.EC", EcGenerator.class.getName());
    }

    /**
     * A new device: an empty key store.
     */
    public static void install() {
        // Security.addProvider ignores a provider whose name is already installed, so the old one
        // is removed first; clearing the map also drops keys from earlier tests.
        uninstall();
        // addProvider appends at the lowest preference, so a plain getInstance("EC") still finds
        // the JDK, and callers reach this provider by naming it.
        Security.addProvider(new AndroidKeyStore());
    }

    public static void uninstall() {
        Security.removeProvider(NAME);
        keys.clear();
    }

    public static final class EcGenerator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("needs a KeyGenParameterSpec");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            // A null params value also fails this check and is rejected.
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("needs a KeyGenParameterSpec");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // this provider is added last, so "EC" here is the JDK's
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(spec.getAlgorithmParameterSpec());
                KeyPair pair = generator.generateKeyPair();
                // Generating twice under one alias replaces the first pair, so the store returns
                // only the latest.
                keys.put(spec.getKeystoreAlias(), pair);
                return pair;
            } catch (Exception e) {
                // generateKeyPair cannot throw checked exceptions, so any failure is rethrown
                // unchecked with its cause.
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored; any alias holding a pair gives its private key.
            KeyPair pair = keys.get(alias);
            return pair == null ? null : pair.getPrivate();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyPair pair = keys.get(alias);
            // Each call wraps the same public key in a new certificate; Certificate.equals
            // compares getEncoded, so two such certificates compare equal.
            return pair == null ? null : new KeyCertificate(pair.getPublic());
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[]{certificate};
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // The date returned is the time of the query, not the time the pair was made.
            return keys.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Entries come only from EcGenerator; each setter refuses them.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            keys.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // The enumeration is backed by the live key set and reflects concurrent changes
            // weakly.
            return Collections.enumeration(keys.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return keys.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every alias holds a key pair, so each is a key entry and none is certificate-only.
            return keys.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }
    }

    private static final class KeyCertificate extends Certificate {
        private final PublicKey publicKey;

        KeyCertificate(PublicKey publicKey) {
            // The type is X.509, but getEncoded gives the public key's own encoding, not
            // certificate bytes.
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override
        public byte[] getEncoded() {
            return publicKey.getEncoded();
        }

        @Override
        public void verify(PublicKey key) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String toString() {
            return "certificate of " + publicKey;
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }
    }
}
