/*
 * Implements a 256-bit iterated compression over 32-bit words. padMessage pads a message to whole
 * 64-byte blocks, and compress turns a 32-byte chaining value plus one 64-byte block into the next
 * 32-byte value through compressBlock. compressBlock expands the block into 68 plus 64 words with
 * expandMessage, runs 64 rounds mixing in roundConstants and the boolean functions, then XORs the
 * result into the input state. Bytes become words through ByteUtil plus a byte reversal, and
 * rotations work on those byte forms. No method here loops over several blocks; each compress call
 * handles one.
 */
package com.garneren.lib.crypto;

public class Sm3Hash {

    /**
     * The 32-byte chaining value that compress reads as eight words.
     */
    public static final byte[] iv = new byte[]{(byte) 0x73, (byte) 0x80, (byte) 0x16, (byte) 0x6f, (byte) 0x49,
            (byte) 0x14, (byte) 0xb2, (byte) 0xb9, (byte) 0x17, (byte) 0x24,
            (byte) 0x42, (byte) 0xd7, (byte) 0xda, (byte) 0x8a, (byte) 0x06,
            (byte) 0x00, (byte) 0xa9, (byte) 0x6f, (byte) 0x30, (byte) 0xbc,
            (byte) 0x16, (byte) 0x31, (byte) 0x38, (byte) 0xaa, (byte) 0xe3,
            (byte) 0x8d, (byte) 0xee, (byte) 0x4d, (byte) 0xb0, (byte) 0xfb,
            (byte) 0x0e, (byte) 0x4e};

    /**
     * Holds one constant per round: the static block fills rounds 0–15 with one value and 16–63
     * with another. compressBlock rotates constant i left by i bits, which rotateLeftBits reduces
     * mod 32, so round 40 rotates by 8.
     */
    public static int[] roundConstants = new int[64];

    static {
        for (int i = 0; i < 16; i++) {
            roundConstants[i] = 2043430169;
        }

        for (int i = 16; i < 64; i++) {
            roundConstants[i] = 2055708042;
        }
    }

    /**
     * iv must be 32 bytes and data 64 bytes: each is split into 4-byte words, giving 8 and 16
     * ints, and the 8-word result is turned back into 32 bytes.
     */
    public static byte[] compress(byte[] iv, byte[] data) {
        int[] ivInt = toIntArray(iv);
        int[] dataInt = toIntArray(data);
        int[] compressInt = compressBlock(ivInt, dataInt);
        return toByteArray(compressInt);
    }

    private static int[] toIntArray(byte[] data) {
        // The length must be a multiple of 4; for 6 bytes the second copy would need bytes 4–7 and
        // throw IndexOutOfBoundsException.
        int[] result = new int[data.length / 4];
        byte[] tmp = new byte[4];
        for (int offset = 0; offset < data.length; offset += 4) {
            System.arraycopy(data, offset, tmp, 0, 4);
            result[offset / 4] = bytesToInt(tmp);
        }
        return result;
    }

    private static byte[] toByteArray(int[] data) {
        byte[] result = new byte[data.length * 4];
        for (int i = 0; i < data.length; i++) {
            byte[] tmp = intToBytes(data[i]);
            System.arraycopy(tmp, 0, result, i * 4, 4);
        }
        return result;
    }

    /**
     * Takes 8 state words and a block of up to 16 words. A shorter block leaves the remaining
     * message words zero, and words past 16 are overwritten by the expansion (more than 68
     * throws). The round output is XORed word by word with the input state.
     */
    public static int[] compressBlock(int[] iv, int[] data) {
        // expand
        int a = iv[0];
        int b = iv[1];
        int c = iv[2];
        int d = iv[3];
        int e = iv[4];
        int f = iv[5];
        int g = iv[6];
        int h = iv[7];
        int[][] expand = expandMessage(data);
        int[] w = expand[0];
        int[] w1 = expand[1];

        // compress
        int ss1;
        int ss2;
        int tt1;
        int tt2;
        // Each round shifts the working words: a takes tt1 and e takes P0(tt2), b, c, d and f, g,
        // h move down, and c and g take rotations of the old b and f.
        for (int i = 0; i < 64; i++) {
            ss1 = rotateLeftBits(rotateLeftBits(a, 12) + e +
                    rotateLeftBits(roundConstants[i], i), 7);

            ss2 = ss1 ^ rotateLeftBits(a, 12);
            // w1 feeds the a side and w the e side; both are indexed by round 0–63.
            tt1 = ffFunction(a, b, c, i) + d + ss2 + w1[i];
            tt2 = ggFunction(e, f, g, i) + h + ss1 + w[i];

            d = c;
            c = rotateLeftBits(b, 9);
            b = a;
            a = tt1;
            h = g;
            g = rotateLeftBits(f, 19);
            f = e;
            e = permuteP0(tt2);
        }

        return new int[]{a ^ iv[0], b ^ iv[1], c ^ iv[2], d ^ iv[3],
                e ^ iv[4], f ^ iv[5], g ^ iv[6], h ^ iv[7]};
    }

    private static int[][] expandMessage(int[] data) {
        int[] w = new int[68];
        int[] w1 = new int[64];
        // Copies the block into w[0..15]; words 16–67 are derived from earlier ones.
        for (int i = 0; i < data.length; i++) {
            w[i] = data[i];
        }

        for (int i = 16; i < 68; i++) {
            int pi16 = w[i - 16];
            int pi9 = w[i - 9];
            int pi3 = w[i - 3];
            int xorPi = pi16 ^ pi9 ^ rotateLeftBits(pi3, 15);
            // Each new word depends on the words 16, 13, 9, 6 and 3 places back, so the loop must
            // run in increasing index order.
            w[i] = permuteP1(xorPi) ^ rotateLeftBits(w[i - 13], 7) ^ w[i - 6];
        }

        for (int i = 0; i < 64; i++) {
            // w1[i] pairs each word with the one four places on, which is why w needs indices up
            // to 67.
            w1[i] = w[i] ^ w[i + 4];
        }
        return new int[][]{w, w1};
    }

    private static byte[] intToBytes(int number) {
        return reverseBytes(ByteUtil.intToBytes(number));
    }

    private static int bytesToInt(byte[] data) {
        return ByteUtil.bytesToInt(reverseBytes(data));
    }

    /**
     * Rounds 0–15 use XOR of all three words; rounds 16–63 use majority, setting a bit wherever at
     * least two of x, y, z have it.
     */
    private static int ffFunction(int x, int y, int z, int i) {
        if (i >= 0 && i <= 15) {
            return xor3(x, y, z);
        } else {
            return majority(x, y, z);
        }
    }

    /**
     * Rounds 0–15 use XOR; later rounds pick, bit by bit, y where x is 1 and z where x is 0.
     */
    private static int ggFunction(int x, int y, int z, int i) {
        if (i >= 0 && i <= 15) {
            return boolXor(x, y, z);
        } else {
            return ggBoolean(x, y, z);
        }
    }

    /**
     * Mixes a word with its 9- and 17-bit rotations; compressBlock applies it to tt2 to make the
     * new e.
     */
    private static int permuteP0(int x) {
        // the rotateLeft results are discarded; the bytewise rotation is what is used
        rotateLeft(x, 9);
        int rotated9 = rotateLeftBits(x, 9);
        rotateLeft(x, 17);
        return x ^ rotated9 ^ rotateLeftBits(x, 17);
    }

    /**
     * XORs a word with its 15- and 23-bit rotations for the message expansion.
     */
    private static int permuteP1(int x) {
        return x ^ rotateLeftBits(x, 15) ^ rotateLeftBits(x, 23);
    }

    /**
     * Pads data to a multiple of 64 bytes: one 0x80 byte, then zeros, then an 8-byte length field
     * holding the bit count plus 512 times n. For 3 bytes, messageLen is 24 and k = 448 − 25 =
     * 423, then 424 after k++. That gives 53 padding bytes and 3 + 53 + 8 = 64 in total. Each unit
     * of n adds 512 bits, one 64-byte block, to the length field.
     */
    public static byte[] padMessage(byte[] data, int n) {
        int messageLen = data.length * 8;

        // 首位补位“1”
        int k = 448 - (messageLen + 1) % 512;
        if (k < 0) {
            // When the marker and length no longer fit, padding runs into the next block. For 56
            // bytes, k = 448 − 449 = −1, so k = 960 − 449 = 511, then 512 after k++, giving 64
            // padding bytes and 128 in total.
            k = 960 - (messageLen + 1) % 512;
        }

        // k++ counts the single 1 bit, making k the padding bits before the length field. Since
        // messageLen is a multiple of 8, k always is too.
        k++;

        // 剩余位补0
        int zeroByteSize = k / 8;
        byte[] zeroBytes = new byte[zeroByteSize];
        // k is at least 8 here, so zeroBytes has at least one byte; only its top bit is set and
        // the rest stay zero from array creation.
        zeroBytes[0] = (byte) 0x80;

        // 补位内容
        long nByteSize = messageLen + 512 * n;
        byte[] result = new byte[data.length + zeroBytes.length + 8];
        int currentLen = 0;

        // data
        System.arraycopy(data, 0, result, currentLen, data.length);
        currentLen += data.length;

        // zero bytes
        System.arraycopy(zeroBytes, 0, result, currentLen, zeroBytes.length);
        currentLen += zeroBytes.length;

        // The 8-byte length goes last, in the reverse of ByteUtil.longToBytes order, matching the
        // reversal used for words.
        byte[] nBytes = reverseBytes(ByteUtil.longToBytes(nByteSize));
        System.arraycopy(nBytes, 0, result, currentLen, nBytes.length);
        // add n at last 8 bytes
        return result;
    }

    private static byte[] reverseBytes(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = data[result.length - i - 1];
        }
        return result;
    }

    /**
     * Splits d mod 32 into whole bytes and leftover bits: d = 12 moves the bytes one place with
     * rotateBytes, then shifts the bits by 4 with shiftBytesLeft. A d of 0 or 32 returns n's bytes
     * unchanged.
     */
    private static int rotateLeftBits(int n, int d) {
        d %= 32;
        byte[] data = intToBytes(n);
        int offsetByteSize = d / 8;
        int offsetRemain = d % 8;

        if (offsetByteSize > 0) {
            data = rotateBytes(data, offsetByteSize);
        }

        if (offsetRemain > 0) {
            data = shiftBytesLeft(data, offsetRemain);
        }
        return bytesToInt(data);
    }

    private static byte[] shiftBytesLeft(byte[] data, int n) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < result.length; i++) {
            byte hb = (byte) ((data[i] & 0xff) << n);
            // Each byte keeps its low 8 − n bits moved up and takes its new low n bits from the
            // top of the next byte. The last byte wraps to the first, so no bits drop out.
            byte lb = (byte) ((data[(i + 1) % result.length] & 0xff) >> (8 - n));
            result[i] = (byte) (hb | lb);
        }
        return result;
    }

    private static byte[] rotateBytes(byte[] data, int n) {
        byte[] result = new byte[data.length];
        // Moves the first n bytes to the end: [b0,b1,b2,b3] with n = 1 becomes [b1,b2,b3,b0].
        System.arraycopy(data, n, result, 0, data.length - n);
        System.arraycopy(data, 0, result, data.length - n, n);
        return result;
    }

    private static int xor3(int x, int y, int z) {
        return x ^ y ^ z;
    }

    private static int majority(int x, int y, int z) {
        return (x & y) | (x & z) | (y & z);
    }

    private static int boolXor(int x, int y, int z) {
        return x ^ y ^ z;
    }

    private static int ggBoolean(int x, int y, int z) {
        return (x & y) | ((~x) & z);
    }

    /**
     * A plain 32-bit left rotation with shifts; n = 0 gives x, since x >>> 32 shifts by 0.
     */
    public static int rotateLeft(int x, int n) {
        return (x << n) | (x >>> (32 - n));
    }

}
