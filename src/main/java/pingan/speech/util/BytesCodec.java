package pingan.speech.util;

import android.util.Base64;

/**
 * The text form of encrypted bytes: Base64 on one line.
 */
final class BytesCodec {
    private BytesCodec() {
    }

    static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
