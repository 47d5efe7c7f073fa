package com.iflytek.crashcollect.util;

/**
 * The debug switch UserStrategy.setDebugable sets; the log lines go through DebugLog.
 */
public class CrashLog {

    public static void setDebugable(boolean debugable) {
        DebugLog.setDebug(debugable);
    }
}
