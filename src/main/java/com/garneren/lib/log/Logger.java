package com.garneren.lib.log;

/**
 * Static log calls under another name; they write through PascLog.
 */
public class Logger {

    public static void v(String tag, String msg) {
        PascLog.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        PascLog.d(tag, msg);
    }

    public static void i(String msg) {
        PascLog.i(msg);
    }
}
