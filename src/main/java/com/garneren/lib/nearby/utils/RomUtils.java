/*
 * Detects one specific EMUI version by reading a system property through reflection; any lookup
 * failure is logged and treated as a different ROM.
 */
package com.garneren.lib.nearby.utils;

import android.util.Log;

import java.lang.reflect.Method;

public class RomUtils {
    /** 是否为 EmotionUI_3.1 */
    public static boolean isEmui() {
        String version = getEmuiVersion();
        if ("EmotionUI_3.1".equals(version)) {
            return true;
        }
        return false;
    }

    private static String getEmuiVersion() {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            // get is static, so the receiver argument passed to invoke is ignored.
            return (String) get.invoke(clz, "ro.build.version.emui");
        } catch (Exception e) {
            Log.e("Rom", e.toString());
        }
        return "";
    }
}
