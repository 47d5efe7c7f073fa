package com.garneren.lib.crypto;

/**
 * SM3 digest built on Sm3Hash: input is collected into 64-byte blocks that are compressed into the
 * chaining value; doFinal pads the rest, writes the 32-byte hash and starts over.
 */
public class Digest {
    private static final int BLOCK_LENGTH = 64;
    private static final int DIGEST_LENGTH = 32;

    private byte[] xBuf = new byte[BLOCK_LENGTH];
    private int xBufOff;
    private byte[] v = Sm3Hash.iv.clone();
    private int blockCount;

    public Digest() {
    }

    /**
     * Copies the state of t, so both can be continued independently.
     */
    public Digest(Digest t) {
        System.arraycopy(t.xBuf, 0, xBuf, 0, t.xBuf.length);
        xBufOff = t.xBufOff;
        System.arraycopy(t.v, 0, v, 0, t.v.length);
        blockCount = t.blockCount;
    }

    public void update(byte in) {
        update(new byte[]{in}, 0, 1);
    }

    public void update(byte[] in, int inOff, int len) {
        while (len > 0) {
            int n = Math.min(BLOCK_LENGTH - xBufOff, len);
            System.arraycopy(in, inOff, xBuf, xBufOff, n);
            xBufOff += n;
            inOff += n;
            len -= n;
            if (xBufOff == BLOCK_LENGTH) {
                v = Sm3Hash.compress(v, xBuf);
                blockCount++;
                xBufOff = 0;
            }
        }
    }

    public int doFinal(byte[] out, int outOff) {
        byte[] rest = new byte[xBufOff];
        System.arraycopy(xBuf, 0, rest, 0, xBufOff);
        byte[] padded = Sm3Hash.padMessage(rest, blockCount);
        byte[] block = new byte[BLOCK_LENGTH];
        for (int offset = 0; offset < padded.length; offset += BLOCK_LENGTH) {
            System.arraycopy(padded, offset, block, 0, BLOCK_LENGTH);
            v = Sm3Hash.compress(v, block);
        }
        System.arraycopy(v, 0, out, outOff, DIGEST_LENGTH);
        reset();
        return DIGEST_LENGTH;
    }

    private void reset() {
        xBufOff = 0;
        blockCount = 0;
        v = Sm3Hash.iv.clone();
    }
}
