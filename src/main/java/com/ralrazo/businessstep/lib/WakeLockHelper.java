/*
 * Holds one shared partial wake lock, tagged with PaStepService's class name. Each call releases
 * and drops any lock it already holds, then creates, reference-counts and acquires a fresh one
 * without a timeout, so at most one lock from this helper is held at a time.
 */
package com.ralrazo.businessstep.lib;

import android.content.Context;
import android.os.PowerManager;

import java.util.Calendar;

class WakeLockHelper {
    private static PowerManager.WakeLock wakeLock = null;

    synchronized static PowerManager.WakeLock acquireWakeLock(Context context) {
        if (wakeLock != null) {
            // 先释放之前的wakeLock
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }


        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PaStepService.class.getName());
            wakeLock.setReferenceCounted(true);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            wakeLock.acquire();
        }
        return (wakeLock);
    }
}
