// Stand-in for the iFlytek SDK's log switches (com.iflytek.util.Logs), not served: the engine logs to logcat when printing is on.
package com.iflytek.util;

import android.util.Log;

public class Logs {
    private static boolean saveFlag;
    private static String savePath;
    private static boolean perfFlag;
    private static boolean printFlag;

    public static void setSaveFlag(boolean save, String path) {
        saveFlag = save;
        savePath = path;
    }

    public static void setPerfFlag(boolean perf) {
        perfFlag = perf;
    }

    public static void setPrintFlag(boolean print) {
        printFlag = print;
    }

    public static void d(String tag, String msg) {
        if (printFlag) {
            Log.d(tag, msg);
        }
    }
}
