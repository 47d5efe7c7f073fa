package pingan.speech.util;

import java.io.File;

/**
 * Deletes old files on its own thread: the log files (name prefix) older than the expire time
 * under the log path, or, with setDir, the SDK's leftover temp files (.pcm, .wav, .aac) under that
 * directory.
 */
public class LogCleaner implements Runnable {
    private String logPath;
    private String filePrefix = "";
    private long expireTime;
    private String dir;

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public void setFilePrefix(String filePrefix) {
        this.filePrefix = filePrefix == null ? "" : filePrefix;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        if (logPath != null) {
            File[] files = new File(logPath).listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.isFile() && f.getName().startsWith(filePrefix) && now - f.lastModified() > expireTime) {
                        FileUtil.delete(f);
                    }
                }
            }
        }
        if (dir != null) {
            deleteTemp(new File(dir));
        }
    }

    private static void deleteTemp(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteTemp(f);
            } else if (f.getName().endsWith(".pcm") || f.getName().endsWith(".wav") || f.getName().endsWith(".aac")) {
                FileUtil.delete(f);
            }
        }
    }
}
