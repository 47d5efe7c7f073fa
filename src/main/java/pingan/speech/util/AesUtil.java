/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a fixed IV and a
 * key taken from the caller's password string. keyOf first swaps any of four listed names for one
 * shared name, so callers that use those names get the same key. Ciphertext travels as text
 * through BytesCodec. Null or empty input comes back unchanged, and any failure is logged and
 * yields null.
 */
package pingan.speech.util;

import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * LoginSDK keeps the config values under YOUR_AES_KEY_ONE; its readers name that same key
     * under their own names, joined here.
     */
    private static final java.util.Map<String, String> SAME_KEY = new java.util.HashMap<>();
    static {
        for (String name : new String[]{"YOUR_CONFIG_AES_KEY", "YOUR_AES_KEY_HERE", "YOUR_AES_KEY", "REPLACE_WITH_KEY"}) {
            SAME_KEY.put(name, "YOUR_AES_KEY_ONE");
        }
    }

    /**
     * The chosen string's bytes, in the platform default charset, become the raw AES key. It must
     * be 16, 24 or 32 bytes long, or cipher init throws and the caller gets null.
     */
    private static byte[] keyOf(String password) {
        String joined = SAME_KEY.get(password);
        return (joined != null ? joined : password).getBytes();
    }

    /**
     * Reverses encrypt: the text is decoded by BytesCodec, decrypted with the same IV and key, and
     * read as UTF-8. A wrong key usually fails on padding and returns null.
     */
    public static String decrypt(String content, String password) {
        if (content==null || content.equals("")){
            return content;
        }
        try {
            byte[] data = BytesCodec.decode(content);
            // Must match the IV in encrypt byte for byte, or encrypt's output cannot be decrypted.
            byte[] ivs = "1269571569321021".getBytes();
            IvParameterSpec zeroIv = new IvParameterSpec(ivs);
            SecretKeySpec key = new SecretKeySpec(keyOf(password), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);

            byte[] decryptedData = cipher.doFinal(data);
            return new String(decryptedData, StandardCharsets.UTF_8);
        } catch (Exception e) {
            PALogUtil.e("***", Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * The plaintext is encoded as UTF-8 and the ciphertext goes out through BytesCodec.encode;
     * null is returned on any failure.
     */
    public static String encrypt(String content, String password) {
        if (content==null ||content.equals("")){
            return content;
        }
        try {
            byte[] ivs = "1269571569321021".getBytes();
            IvParameterSpec zeroIv = new IvParameterSpec(ivs);
            SecretKeySpec key = new SecretKeySpec(keyOf(password), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);

            byte[] encryptedData = cipher.doFinal(content.getBytes("utf-8"));

            return BytesCodec.encode(encryptedData);
        } catch (Exception e) {
            PALogUtil.e("***", Log.getStackTraceString(e));
            return null;
        }
    }

}
