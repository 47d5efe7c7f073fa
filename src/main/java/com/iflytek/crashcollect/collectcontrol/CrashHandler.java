/*
 * Records crashes as CrashInfo entries in LocalCache and uploads them from a dedicated
 * HandlerThread. The constructor prepares the local cache and the network manager, restores a
 * cached uid, and sizes the custom log cache. It becomes the default handler only when the Java
 * monitor is enabled, and it schedules the first upload after the app report delay. Uncaught and
 * app-reported exceptions both go through record, and the uncaught path then passes the exception
 * to the earlier handler. The upload reads uploadRequest when it runs, so a request set before the
 * delay ends is the one used.
 */
package com.iflytek.crashcollect.collectcontrol;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.iflytek.crashcollect.XLog;
import com.iflytek.crashcollect.baseinfocollect.BaseEnvironmentCollect;
import com.iflytek.crashcollect.baseinfocollect.BaseEnvironmentCollectImpl;
import com.iflytek.crashcollect.crashupload.CrashUpLoadRequest;
import com.iflytek.crashcollect.crashupload.CrashUploader;
import com.iflytek.crashcollect.storage.LocalCache;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.util.DebugLog;
import com.iflytek.crashcollect.util.text.StringUtils;
import com.iflytek.crashcollect.utils.NetworkManager;

import java.util.UUID;

/**
 * Made by CrashCollector.init: catches the uncaught Java exceptions (when the Java monitor is on)
 * and the ones the app posts, makes each a CrashInfo filled with the environment, stores it and
 * uploads the stored ones the report delay after start and on triggerUpload. An uncaught exception
 * goes on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private final BaseEnvironmentCollect collect;
    /**
     * Captured before installing this handler, so uncaught exceptions still reach whatever handled
     * them before.
     */
    private final Thread.UncaughtExceptionHandler previous;
    /**
     * Lets stop restore the earlier handler only when this instance installed itself.
     */
    private final boolean installed;
    private final HandlerThread thread;
    private final Handler worker;
    /**
     * Volatile because it is set on the caller's thread and read on the worker thread.
     */
    private volatile CrashUpLoadRequest uploadRequest;

    private final Runnable upload = new Runnable() {
        @Override
        public void run() {
            int sent = CrashUploader.upload(collect, uploadRequest);
            DebugLog.info(TAG, "upload | sent " + sent);
        }
    };

    public CrashHandler(Context context) {
        LocalCache.init(context);
        NetworkManager.getInstance().init(context);
        // A uid already set in UserStrategy is kept; only an empty one is replaced by the cached
        // uid.
        if (StringUtils.isEmpty(UserStrategy.getUid())) {
            UserStrategy.setUid(UserStrategy.getCacheUid());
        }
        if (UserStrategy.getUserStrategyInfo().getCustomLogSize() > 0) {
            XLog.setCache(UserStrategy.getUserStrategyInfo().getCustomLogSize());
        }
        collect = new BaseEnvironmentCollectImpl(context);
        installed = UserStrategy.isEnableJavaCrashMonitor();
        previous = Thread.getDefaultUncaughtExceptionHandler();
        if (installed) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        thread = new HandlerThread("crashcollect");
        thread.start();
        worker = new Handler(thread.getLooper());
        worker.postDelayed(upload, UserStrategy.getAppReportDelay());
    }

    public void setUploadRequest(CrashUpLoadRequest request) {
        uploadRequest = request;
    }

    public void setUid(String uid) {
        UserStrategy.setUid(uid);
        LocalCache.getInstance().putString("uid", uid);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The catch ensures that a failure while recording still lets the exception reach the
        // earlier handler.
        try {
            record(CrashInfo.JAVA_CRASH, t, e);
        } catch (Throwable inner) {
            DebugLog.error(TAG, "uncaughtException | record error", inner);
        }
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }

    /**
     * A caught exception the app reports; the app goes on.
     */
    public void catchException(Throwable e) {
        // Uses the calling thread, so the record carries the caller's thread id and name.
        record(CrashInfo.CATCH_EXCEPTION, Thread.currentThread(), e);
    }

    private void record(int type, Thread t, Throwable e) {
        CrashInfo info = new CrashInfo(type, Log.getStackTraceString(e), String.valueOf(e), t.getId(), t.getName());
        // A random id gives each record its own identity even when two stack traces are identical.
        info.setId(UUID.randomUUID().toString());
        info.setExname(e.getClass().getName());
        collect.fillBasicCrashInfo(info);
        LocalCache.getInstance().saveCrash(info);
    }

    public void triggerUpload() {
        // Runs on the single worker thread, so it queues behind any upload in progress rather than
        // overlapping it.
        worker.post(upload);
    }

    /**
     * Puts the earlier handler back and ends the upload thread.
     */
    public void stop() {
        // Restores only while this instance is still the default, so a handler installed later is
        // left alone.
        if (installed && Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // Drops pending uploads, including the delayed first one, before the thread quits; an
        // upload already running finishes.
        worker.removeCallbacksAndMessages(null);
        thread.quitSafely();
    }
}
