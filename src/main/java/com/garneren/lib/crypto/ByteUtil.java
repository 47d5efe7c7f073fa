package com.garneren.lib.crypto;

import java.math.BigInteger;

/**
 * Byte conversions used by the cipher and the SM3 digest. int and long conversions are low byte
 * first; Sm3Hash reverses them where it needs high byte first.
 */
public class ByteUtil {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String bytesToHex(byte[] data) {
        char[] result = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            result[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0x0f];
            result[i * 2 + 1] = HEX_DIGITS[data[i] & 0x0f];
        }
        return new String(result);
    }

    /**
     * Two hex digits per byte, either case.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    public static byte[] intToBytes(int number) {
        byte[] result = new byte[4];
        for (int i = 0; i < 4; i++) {
            result[i] = (byte) (number >> (8 * i));
        }
        return result;
    }

    public static int bytesToInt(byte[] data) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            result |= (data[i] & 0xff) << (8 * i);
        }
        return result;
    }

    public static byte[] longToBytes(long number) {
        byte[] result = new byte[8];
        for (int i = 0; i < 8; i++) {
            result[i] = (byte) (number >> (8 * i));
        }
        return result;
    }

    /**
     * Unsigned big-endian value in exactly 32 bytes: the sign byte of toByteArray is dropped and
     * shorter values get leading zeros.
     */
    public static byte[] bigIntegerToBytes(BigInteger n) {
        byte[] data = n.toByteArray();
        byte[] result = new byte[32];
        if (data.length > 32) {
            System.arraycopy(data, data.length - 32, result, 0, 32);
        } else {
            System.arraycopy(data, 0, result, 32 - data.length, data.length);
        }
        return result;
    }
}
