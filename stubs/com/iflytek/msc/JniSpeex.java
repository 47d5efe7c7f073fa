// Stand-in for the iFlytek MSC Speex binding (com.iflytek.msc.JniSpeex, native, not served). A plain stand-in, not
// a Speex codec: it takes the 16-bit PCM given and hands it back as 640-byte (20 ms at 16 kHz) frames, each with a
// 2-byte length before it, in out.speexdata.
package com.iflytek.msc;

public class JniSpeex {
    private static long nextHandle = 1;

    /** mode 0 narrow band, 1 wide band. Returns 0 and sets out.handle. */
    public static synchronized int EncodeInit(int mode, JniSpeexOut out) {
        if (out == null || mode < 0 || mode > 2) {
            return -1;
        }
        out.handle = nextHandle++;
        return 0;
    }

    public static int Encode(long handle, byte[] data, int dataLen, int bufLen, short quality, JniSpeexOut out) {
        if (handle <= 0 || data == null || dataLen > data.length || quality < 0 || quality > 10) {
            return -1;
        }
        java.io.ByteArrayOutputStream frames = new java.io.ByteArrayOutputStream();
        for (int off = 0; off < dataLen; off += 640) {
            int n = Math.min(640, dataLen - off);
            frames.write(n & 0xff);
            frames.write((n >> 8) & 0xff);
            frames.write(data, off, n);
        }
        out.speexdata = frames.toByteArray();
        return 0;
    }

    public static int EncodeFini(long handle) {
        return handle > 0 ? 0 : -1;
    }
}
