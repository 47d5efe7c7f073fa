/*
 * Static logger that sends each message to Android logcat, to a text file, or both, governed by
 * separate print and save switches and levels. Each level method (s, d, i, w, e, v) builds a line
 * with the thread name and the caller's line number. It prints that line when printFlag is on and
 * mprintLevel is above the method's threshold, and writes it when saveFlag is on and mlogLevel is
 * above it. The file is opened once by setSaveFlag and shared by all threads, with writes
 * serialized on lock. setAutoClean starts a background cleaner over the current log path, so it
 * should follow the save setup.
 */
package pingan.speech.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工类
 */
public class PALogUtil {

    private static final String TAG = PALogUtil.class.getSimpleName();
    /**
     * Stays false until setPrintLog turns it on, so by default nothing reaches logcat.
     */
    private static boolean printFlag;
    private static boolean saveFlag = false;
    private static boolean autoCleanFlag = true;
    //LOG_LEVEL

    private static final int ERROR = 0;
    private static final int WARN = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int VERBOSE = 4;

    /**
     * The default 5 exceeds every constant, so once saving is on, all levels are written.
     */
    private static int mlogLevel = 5;
    /**
     * With the default DEBUG (2), only s and e (threshold 0) and w (threshold 1) print; d, i and v
     * need a higher setting.
     */
    private static int mprintLevel = DEBUG;

    private static final String LOGFILE_HEAD = "PASpeechSDK_android_Log_";
    private static final String DEVIDER = "/";
    /**
     * Directory of the log file; it stays null until setSaveFlag or openFile fills it.
     */
    private static String mLogPath;
    private static boolean debugFlag = false;

    /**
     * logFile and lock
     */
    private static RandomAccessFile mFileAccess;
    /**
     * Serializes writes to mFileAccess across threads.
     */
    private static final Object lock = new Object();

    /**
     * public method==========================================
     */

    /**
     * get date and time
     *
     * @return YYYYMMddHHmmss string
     */
    public static String getDateTime() {
        Date date = new Date();
        // Names log files, so two files opened within the same second get the same name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return format.format(date);
    }


    /**
     * set print LogFlag && level
     *
     * @param printFlag  print flag
     * @param printLevel print level
     */
    public static void setPrintLog(boolean printFlag, int printLevel) {
        setPrintLog(printFlag);
        mprintLevel = printLevel;
    }

    public static void setDebugFlag(boolean debugFlag) {
        PALogUtil.debugFlag = debugFlag;
    }

    public static boolean getDebugFlag() {
        return debugFlag;
    }

    /**
     * A logLevel of zero or less leaves everything unchanged, including the save flag and the
     * path.
     */
    public static void setSaveFlag(boolean saveFlag, String logPath, int logLevel) {
        if (logLevel > 0) {
            mlogLevel = logLevel;
            setSaveFlag(saveFlag, logPath);
        }
    }

    public static void setPrintLog(boolean printFlag) {
        PALogUtil.printFlag = printFlag;
    }

    /**
     * @param autoCleanFlag auto clean file params
     * @param days          days for file saved
     */
    public static void setAutoClean(boolean autoCleanFlag, int days) {

        // Days are turned into milliseconds with long math, so 7 gives 604800000. The cleaner gets
        // mLogPath as it is now, which is null if no save path has been set yet. Cleanup runs on
        // its own thread, so this returns before it ends.
        if (autoCleanFlag) {
            try {
                LogCleaner mLogCleaner = new LogCleaner();
                mLogCleaner.setLogPath(PALogUtil.mLogPath);
                mLogCleaner.setExpireTime(days * 24L * 60 * 60 * 1000);
                mLogCleaner.setFilePrefix(PALogUtil.LOGFILE_HEAD);
                new Thread(mLogCleaner).start();
            } catch (Exception e) {
                PALogUtil.e(TAG, "delete log file error:" + Log.getStackTraceString(e));
            }
        }
    }

    public static void setSaveFlag(boolean saveFlag) {
        setSaveFlag(saveFlag, FileUtil.getLogPath());
    }

    /**
     * The file is opened only the first time saving is turned on. Later calls change mLogPath but
     * keep writing to the file already open, and turning saving off leaves that file open.
     */
    public static void setSaveFlag(boolean saveFlag, String logPath) {
        PALogUtil.saveFlag = saveFlag;
        PALogUtil.mLogPath = logPath;
        if (PALogUtil.saveFlag && mFileAccess == null) {
            openFile();
        }
    }

    /**
     * sdk warn with className and method
     *
     * @param msg String
     * @return int
     */
    public static int s(String msg) {

        // Builds its own tag from the caller's class, method and line, prefixed with "[java-sdk]",
        // instead of taking one.
        String classNameAndMethod = generateTag("[java-sdk]");
        String logString = "[" + Thread.currentThread().getName() + "]" + " " + msg;

        int res = 0;
        if (printFlag && mprintLevel > ERROR) {
            res = Log.w(classNameAndMethod, logString);
        }

        if (saveFlag && mlogLevel > ERROR) {
            writeFile(classNameAndMethod, logString, "s");
        }
        return res;
    }

    private static String generateTag(String emoji) {
        // The fixed depth 4 assumes generateTag is reached straight from s(msg), so the frame
        // picked is the code that called s; an extra layer in between would shift it.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        String caller4log = String.format(Locale.getDefault(), "[%s][%s](Line:%d)", callerClazzName,
                caller.getMethodName(), caller.getLineNumber());
        if (!TextUtils.isEmpty(emoji)) {
            caller4log = emoji + " " + caller4log;
        }
        return caller4log;
    }

    /**
     * Prints to standard error only, ignoring the print and save flags; a null throwable is
     * skipped.
     */
    public static void e(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

    /**
     * Goes to logcat as a warning but is marked "s" in the file; it passes at any level above
     * ERROR, the lowest threshold.
     */
    public static int s(String tag, String msg) {
        String logString = "[Thread:" + Thread.currentThread().getName() + "][Line:" + PALogUtil.getLine()
                + "]---" + msg;
        int res = 0;
        if (printFlag && mprintLevel > ERROR) {
            res = Log.w(tag, logString);
        }

        if (saveFlag && mlogLevel > ERROR) {
            writeFile(tag, logString, "s");
        }
        return res;
    }

    public static int d(String tag, String msg) {
        String logString = "[Thread:" + Thread.currentThread().getName() + "][Line:" + PALogUtil.getLine()
                + "]---" + msg;
        int res = 0;

        if (printFlag && mprintLevel > DEBUG) {
            res = Log.d(tag, logString);
        }

        if (saveFlag && mlogLevel > DEBUG) {
            writeFile(tag, logString, "d");
        }
        return res;
    }

    public static int i(String tag, String msg) {
        String logString = "[Thread:" + Thread.currentThread().getName() + "][Line:" + PALogUtil.getLine()
                + "]---" + msg;
        int res = 0;
        // INFO (3) is above DEBUG (2), so a level of 3 lets d through but not i.
        if (printFlag && mprintLevel > INFO) {
            res = Log.i(tag, logString);
        }

        if (saveFlag && mlogLevel > INFO) {
            writeFile(tag, logString, "i");
        }

        return res;
    }

    public static int e(String tag, String msg) {
        String logString = "[Thread:" + Thread.currentThread().getName() + "][Line:" + PALogUtil.getLine()
                + "]---" + msg;
        int res = 0;

        if (printFlag && mprintLevel > ERROR) {
            res = Log.e(tag, logString);
        }

        if (saveFlag && mlogLevel > ERROR) {
            writeFile(tag, logString, "e");
        }
        return res;
    }

    public static int v(String tag, String msg) {
        String logString = "[Thread:" + Thread.currentThread().getName() + "][Line:" + PALogUtil.getLine()
                + "]---" + msg;
        int res = 0;

        // VERBOSE (4) is the highest threshold; the default save level of 5 passes it, but the
        // default print level does not.
        if (printFlag && mprintLevel > VERBOSE) {
            res = Log.v(tag, logString);

        }

        if (saveFlag && mlogLevel > VERBOSE) {
            writeFile(tag, logString, "v");
        }

        return res;
    }

    public static int w(String tag, String msg) {
        String logString = "[Thread:" + Thread.currentThread().getName() + "][Line:" + PALogUtil.getLine()
                + "]---" + msg;
        int res = 0;
        if (printFlag && mprintLevel > WARN) {
            res = Log.w(tag, logString);
        }

        if (saveFlag && mlogLevel > WARN) {
            writeFile(tag, logString, "w");
        }
        return res;
    }

    /**
     * get line number
     *
     * @return line numebr
     */
    public static int getLine() {
        // Index 4 assumes getLine is called straight from a level method, so the line reported
        // belongs to whoever called that method.
        return Thread.currentThread().getStackTrace()[4].getLineNumber();
    }

    public static int getThisLine() {
        // One frame shallower than getLine, so it reports the line that called getThisLine.
        return Thread.currentThread().getStackTrace()[3].getLineNumber();
    }

    /**
     * yyyy-MM-dd HH:mm:ss SSS
     *
     * @return log tao and time
     */
    private static String getLogTime() {

        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS", Locale.CHINA);
        return format.format(date);
    }

    /**
     * private method==================================
     */
    private static void openFile() {
        String sPath;
        if (!TextUtils.isEmpty(mLogPath)) {
            sPath = mLogPath;
        } else {
            // Falls back to FileUtil.getLogPath and stores it, so later cleaning uses the same
            // directory.
            sPath = FileUtil.getLogPath();
            PALogUtil.mLogPath = FileUtil.getLogPath();
        }

        File dir = new File(sPath);
        if (!dir.exists()) {
            boolean mkdir = dir.mkdirs();
            if (!mkdir) {
                // mFileAccess is still null at this point, so these error calls reach logcat at
                // most and never the file.
                e(TAG, "mkdirs fail");
            }
        }

        // The name is the prefix, then a yyyyMMddHHmmss stamp, then .txt; the cleaner is given the
        // same prefix.
        String saveFile = sPath + DEVIDER + LOGFILE_HEAD + getDateTime() + ".txt";
        File fileOperate = new File(saveFile);
        try {
            if (!fileOperate.exists()) {
                boolean newFile = fileOperate.createNewFile();
                if (!newFile) {
                    e(TAG, "createNewFile fail");
                }
            }
            // Opened at offset 0, so an existing file with the same name is written over from its
            // start rather than appended to.
            mFileAccess = new RandomAccessFile(fileOperate, "rw");
        } catch (Exception e) {
            e(TAG, "---create log file fail,err：" + Log.getStackTraceString(e));
        }
    }

    private static String rebuildLogData(String tag, String msg, String logType) {
        // Produces "[time][tag][type]msg" followed by CRLF and a space.
        return "[" + getLogTime() + "][" + tag + "]" + "[" + logType + "]" + msg + "\r\n ";
    }

    private static void writeFile(String tag, String msg, String level) {

        // Checked outside the lock; in this class the file is only ever set once and never closed
        // or replaced, so the check stays valid.
        if (mFileAccess == null) {
            return;
        }

        synchronized (lock) {
            try {
                String time = rebuildLogData(tag, msg, level);
                byte[] bytes = time.getBytes(StandardCharsets.UTF_8);
                int len = bytes.length;
                mFileAccess.write(bytes, 0, len);
            } catch (IOException e) {
                // Write failures go straight to Log.e rather than through e(), so they cannot loop
                // back into writeFile.
                Log.e(TAG, "---exception：" + Log.getStackTraceString(e));
            }
        }
    }

}
