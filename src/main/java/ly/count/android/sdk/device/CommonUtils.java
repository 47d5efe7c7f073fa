/*
 * Shared static checks and hex hashing used when building device identifiers; the two hash entry
 * points differ only in the algorithm name they pass to hashWith.
 */
package ly.count.android.sdk.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.security.MessageDigest;

public class CommonUtils {

    /**
     * 开关，关闭时DeviceId.getMacAddress返回null
     */
    public static boolean loggingEnabled = false;

    public static boolean isApiLevelAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also passes when a process calling in over IPC holds the
        // permission, not just this app.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * MD5 of the UTF-8 bytes as lowercase hex, "" on failure.
     */
    public static String digest(String str) {
        return hashWith("MD5", str);
    }

    /**
     * SHA-256 of the UTF-8 bytes as lowercase hex, "" on failure.
     */
    public static String hash(String str) {
        return hashWith("SHA-256", str);
    }

    private static String hashWith(String algorithm, String str) {
        try {
            // A null str throws inside the try, so it returns "" like any other failure.
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x gives two lowercase digits per byte using its unsigned value, e.g. (byte)
                // 0xF3 becomes "f3", so MD5 output is 32 characters and SHA-256 output is 64.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Throwable ignored) {
        }
        return "";
    }
}
