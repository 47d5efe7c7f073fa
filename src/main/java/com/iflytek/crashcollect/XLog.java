/*
 * Logs each line to logcat and to a CustomLogImpl store. Each level method replaces a null tag or
 * message, writes to android.util.Log only while DebugLog's debug mode is on, and then passes the
 * line to customLogger with a one-letter level. getCurrentCustomLog returns what the store has
 * collected, and setCache limits its size.
 */
package com.iflytek.crashcollect;

import android.util.Log;

import com.iflytek.crashcollect.log.CustomLog;
import com.iflytek.crashcollect.log.CustomLogImpl;
import com.iflytek.crashcollect.util.DebugLog;

public class XLog {
    /**
     * Every method returns early, or returns null, if this is null.
     */
    private static CustomLog customLogger = new CustomLogImpl();

    public static void setCache(int maxNum){
        if(customLogger == null){
            return;
        }
        customLogger.setMaxSize(maxNum);
    }

    public static void v(String tag, String msg) {
        if(customLogger == null){
            return;
        }
        // A null tag becomes "" and a null message becomes the text "null", so the store never
        // gets a null field.
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }

        if (DebugLog.isDebug()) {
            Log.v(tag, msg);
        }

        customLogger.log("V", tag, msg);
    }

    public static void d(String tag, String msg) {
        if(customLogger == null){
            return;
        }
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }


        if (DebugLog.isDebug()) {
            Log.d(tag, msg);
        }

        customLogger.log("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        if(customLogger == null){
            return;
        }
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }

        if (DebugLog.isDebug()) {
            Log.i(tag, msg);
        }

        customLogger.log("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        if(customLogger == null){
            return;
        }
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }

        if (DebugLog.isDebug()) {
            Log.w(tag, msg);
        }

        customLogger.log("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        if(customLogger == null){
            return;
        }
        if (tag == null) {
            tag = "";
        }
        if (msg == null) {
            msg = "null";
        }

        if (DebugLog.isDebug()) {
            Log.e(tag, msg);
        }

        customLogger.log("E", tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if(customLogger == null){
            return;
        }
        if (tag == null) {
            tag = "";
        }
        // In this overload a null message becomes "" rather than "null", and the throwable is
        // passed on to both Log.e and the store.
        if (msg == null) {
            msg = "";
        }

        if (DebugLog.isDebug()) {
            Log.e(tag, msg, tr);
        }

        customLogger.log("E", tag, msg, tr);
    }

    public static String getCurrentCustomLog(){
        if(customLogger == null){
            return null;
        }
        // Returns whatever drainLogs returns from the store.
        return customLogger.drainLogs();
    }
}
