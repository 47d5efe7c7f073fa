/*
 * Derives a shared point with a peer through an ephemeral key exchange and turns it into a
 * keystream and a MAC. keyExchange must come first: it multiplies the peer point by a fresh
 * private scalar, then initState seeds keyDigest with the point's x and y and macDigest with x.
 * encrypt feeds the plaintext to macDigest and XORs it with 32-byte key blocks made from keyDigest
 * plus a big-endian counter. computeMac adds y, writes the MAC and re-seeds everything for the
 * next message.
 */
package com.garneren.lib.crypto;

import java.math.BigInteger;

public class StreamCipher {
    /**
     * The counter for the next key block; key is the current keystream block and keyOffset the
     * next unused byte in it.
     */
    private int counter;
    private byte[] key;
    /**
     * A byte is enough because it only runs from 0 to 32.
     */
    private byte keyOffset;
    private org.bouncycastle.math.ec.ECPoint peerPublicKey;
    private Digest keyDigest;
    private Digest macDigest;

    public StreamCipher() {
        counter = 1;
        key = new byte[32];
        keyOffset = 0;
    }

    /**
     * Re-seeds both digests from peerPublicKey and restarts the keystream at counter 1. Y bytes
     * go only into the key digest here; the MAC digest gets them in computeMac.
     */
    private void initState() {
        keyDigest = new Digest();
        macDigest = new Digest();
        byte[] data = ByteUtil.bigIntegerToBytes(peerPublicKey.getAffineXCoord().toBigInteger());
        keyDigest.update(data, 0, data.length);
        macDigest.update(data, 0, data.length);
        data = ByteUtil.bigIntegerToBytes(peerPublicKey.getAffineYCoord().toBigInteger());
        keyDigest.update(data, 0, data.length);
        counter = 1;
        // Fills key with block 1 at once, leaving counter at 2 for the first refill.
        nextKeyBlock();
    }

    private void nextKeyBlock() {
        Digest digest = new Digest(keyDigest);
        // Appends the counter as four big-endian bytes; counter 1 gives 00 00 00 01.
        digest.update((byte) (counter >> 24 & 255));
        digest.update((byte) (counter >> 16 & 255));
        digest.update((byte) (counter >> 8 & 255));
        digest.update((byte) (counter & 255));
        // The digest output overwrites key and keyOffset restarts, so encrypt reads the new block
        // from its first byte.
        digest.doFinal(key, 0);
        keyOffset = 0;
        counter++;
    }

    public org.bouncycastle.math.ec.ECPoint keyExchange(CurveParams curveParams, org.bouncycastle.math.ec.ECPoint peerBasicKey) {
        org.bouncycastle.crypto.AsymmetricCipherKeyPair keyPair = curveParams.keyExchangeEngine.generateKeyPair();
        org.bouncycastle.crypto.params.ECPrivateKeyParameters localPrivateKey = ((org.bouncycastle.crypto.params.ECPrivateKeyParameters) keyPair.getPrivate());
        org.bouncycastle.crypto.params.ECPublicKeyParameters localPublicKey = ((org.bouncycastle.crypto.params.ECPublicKeyParameters) keyPair.getPublic());

        BigInteger d = localPrivateKey.getD();
        org.bouncycastle.math.ec.ECPoint localPublicPoint = localPublicKey.getQ();
        // normalize() puts the shared point into affine form, so the getAffineXCoord and
        // getAffineYCoord calls in initState and computeMac read plain coordinates.
        this.peerPublicKey = peerBasicKey.multiply(d).normalize();

        initState();
        return localPublicPoint;
    }

    public void encrypt(byte[] arr) {
        // The MAC covers the plaintext, because arr is fed to macDigest before the XOR loop
        // changes it. Calling this before keyExchange throws NullPointerException, since macDigest
        // is still null.
        macDigest.update(arr, 0, arr.length);
        for (int i = 0; i < arr.length; i++) {
            // A new block is made only when the current one is used up: for a 40-byte input, bytes
            // 0–31 use block 1 and bytes 32–39 use the first 8 bytes of block 2.
            if (keyOffset == key.length) {
                nextKeyBlock();
            }
            arr[i] ^= key[keyOffset++];
        }
    }

    /**
     * buffer needs room for the digest output at offset 0; CipherUtil passes 32 bytes.
     */
    public void computeMac(byte[] buffer) {
        byte[] data = ByteUtil.bigIntegerToBytes(peerPublicKey.getAffineYCoord().toBigInteger());
        macDigest.update(data, 0, data.length);
        macDigest.doFinal(buffer, 0);
        // Re-seeding restarts the keystream at counter 1 and clears the MAC input, so the next
        // message on this object starts again from the same shared point.
        initState();
    }
}
