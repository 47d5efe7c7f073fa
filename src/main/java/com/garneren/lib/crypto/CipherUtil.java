/*
 * Encrypts bytes to a peer public key and returns hex. encryptBytes decodes the key on the
 * CurveParams curve, runs a StreamCipher key exchange, XORs a copy of the data with the keystream
 * and appends a MAC. encryptWithKey takes a hex key and text, and returns the text unchanged when
 * the key is blank.
 */
package com.garneren.lib.crypto;

public class CipherUtil {

    public static String encryptBytes(byte[] publicKey, byte[] data) {
        if (publicKey == null || publicKey.length == 0 ||
                data == null || data.length == 0) {
            // Null or empty key or data yields null rather than an exception.
            return null;
        }
        byte[] result = new byte[data.length];

        // StreamCipher.encrypt XORs in place, so the code works on a copy and leaves the caller's
        // array as given.
        System.arraycopy(data, 0, result, 0, data.length);

        StreamCipher streamCipher = new StreamCipher();
        CurveParams curveParams = CurveParams.create();
        org.bouncycastle.math.ec.ECPoint basicKey = curveParams.curve.decodePoint(publicKey);
        // keyExchange must run before encrypt and computeMac, because it creates the digests they
        // use.
        org.bouncycastle.math.ec.ECPoint keyPoint = streamCipher.keyExchange(curveParams, basicKey);
        streamCipher.encrypt(result);
        byte[] mac = new byte[32];
        streamCipher.computeMac(mac);
        // The three hex runs are joined with no separator: the uncompressed local public point (65
        // bytes for this 256-bit curve), then the ciphertext (same length as data), then the
        // 32-byte MAC.
        return ByteUtil.bytesToHex(keyPoint.getEncoded(false)) +
                ByteUtil.bytesToHex(result) +
                ByteUtil.bytesToHex(mac);
    }

    public static String encryptWithKey(String data, String key) {
        if (key == null || key.trim().length() == 0) {
            // A null, empty or whitespace-only key returns data as given, not encrypted.
            return data;
        }

        // getBytes() uses the platform default charset; null data with a non-blank key throws
        // NullPointerException.
        byte[] dataBytes = data.getBytes();
        return encryptBytes(ByteUtil.hexToBytes(key), dataBytes);
    }

}
