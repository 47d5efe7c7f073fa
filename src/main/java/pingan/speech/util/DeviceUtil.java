package pingan.speech.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * What the device can afford: free memory and whether it is a low-RAM device.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** Free memory in bytes. */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }

    public static boolean isLowEndDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.isLowRamDevice();
    }
}
