/*
 * Keeps each crash record as its own file, named by save time so that sorting by name gives save
 * order. The upload counters and other small values go into a private SharedPreferences file. The
 * singleton is created once by init; the work directory is fixed at that moment from UserStrategy.
 * Every file method is synchronized on the instance, so saves, loads and deletes do not
 * interleave.
 */
package com.iflytek.crashcollect.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.userstrategy.UserStrategy;
import com.iflytek.crashcollect.util.DebugLog;
import com.iflytek.crashcollect.util.text.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The crash records waiting for upload, one JSON file each in the work directory
 * (UserStrategy.setWorkDir, else the app's files/crashcollect), and the collector's small values
 * (uid, the day's upload count and bytes). null from getInstance until init.
 */
public class LocalCache {

    private static LocalCache instance;
    private final SharedPreferences prefs;
    private final File dir;
    /**
     * Added to each file name so saves in the same millisecond get distinct names; the name uses
     * it modulo 10000.
     */
    private int sequence;

    private LocalCache(Context context) {
        prefs = context.getSharedPreferences("crashcollect_local", Context.MODE_PRIVATE);
        String workDir = UserStrategy.getWorkDir();
        // Read only here, so a work directory set after init has no effect.
        dir = StringUtils.isEmpty(workDir) ? new File(context.getFilesDir(), "crashcollect") : new File(workDir);
    }

    /**
     * Later calls are ignored, even with a different context.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new LocalCache(context);
        }
    }

    public static LocalCache getInstance() {
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to memory at once and to disk in the background.
        prefs.edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * Written at once (commit-like), since the process may die right after a crash.
     */
    public synchronized void saveCrash(CrashInfo info) {
        dir.mkdirs();
        // The 15-digit zero-padded millis keep name order equal to time order. For example, millis
        // 42 and sequence 1 give "000000000000042_0001.json".
        File file = new File(dir, String.format("%015d_%04d.json", System.currentTimeMillis(), ++sequence % 10000));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(info.toJson().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            DebugLog.error("LocalCache", "saveCrash error", e);
        }
    }

    /**
     * The stored records by their file name, oldest first.
     */
    public synchronized Map<String, CrashInfo> loadCrashes() {
        Map<String, CrashInfo> crashes = new LinkedHashMap<>();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        // listFiles gives null when the directory does not exist yet or cannot be read, so the
        // result is an empty map.
        if (files == null) {
            return crashes;
        }
        Arrays.sort(files);
        for (File file : files) {
            byte[] data = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                int read = 0;
                // A single read may return fewer bytes than asked, so reading repeats until the
                // array is full or the stream ends.
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } catch (IOException e) {
                DebugLog.error("LocalCache", "loadCrashes error", e);
                // An unreadable file is skipped but left on disk.
                continue;
            }
            CrashInfo info = CrashInfo.fromJson(new String(data, StandardCharsets.UTF_8));
            // A file whose JSON does not parse is left out of the map and stays on disk.
            if (info != null) {
                crashes.put(file.getName(), info);
            }
        }
        return crashes;
    }

    public synchronized void removeCrash(String name) {
        new File(dir, name).delete();
    }
}
