/*
 * Forwards each call unchanged to the PascLog method with the same name and arguments. The forms
 * that take only a message log under PascLog's default tag.
 */
package com.garneren.lib.log;

/**
 * Static log calls under another name; they write through PascLog.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        PascLog.d(tag, msg);
    }

    public static void i(String msg) {
        PascLog.i(msg);
    }

    public static void i(String tag, String msg) {
        PascLog.i(tag, msg);
    }

    public static void w(String msg) {
        PascLog.w(msg);
    }

    public static void e(String msg) {
        PascLog.e(msg);
    }

    public static void e(String tag, String msg) {
        PascLog.e(tag, msg);
    }
}
