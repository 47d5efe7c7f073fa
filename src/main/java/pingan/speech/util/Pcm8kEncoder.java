/*
 * Turns little-endian 16-bit PCM into A-law, one output byte for each two input bytes, and drops
 * an odd trailing byte. The encoder keeps no state, and release does nothing.
 */
package pingan.speech.util;

/**
 * Encodes 8 kHz 16-bit PCM for upload as G.711 A-law, one byte a sample.
 */
class Pcm8kEncoder {

    byte[] encode(byte[] pcm) {
        byte[] out = new byte[pcm.length / 2];
        for (int i = 0; i < out.length; i++) {
            // The low byte is masked to 0..255, and the high byte keeps its sign so that s comes
            // out as a signed sample.
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            out[i] = linearToALaw(s);
        }
        return out;
    }

    void release() {
    }

    private static byte linearToALaw(short sample) {
        // Shifting by 3 keeps the 13-bit magnitude that the segment table below is built on.
        int pcm = sample >> 3;
        int mask;
        if (pcm >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int[] segEnd = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};
        int seg = 0;
        while (seg < 8 && pcm > segEnd[seg]) {
            seg++;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = seg << 4;
        aval |= seg < 2 ? (pcm >> 1) & 0x0F : (pcm >> seg) & 0x0F;
        return (byte) (aval ^ mask);
    }
}
