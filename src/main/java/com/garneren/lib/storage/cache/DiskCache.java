package com.garneren.lib.storage.cache;

import com.garneren.lib.base.AppProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Text kept on disk under a key, one file per key in the app's cache directory ("disk_cache"),
 * so it outlives the process until the system clears the cache.
 */
public class DiskCache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static File cacheDir() {
        File dir = new File(AppProxy.getInstance().getApplication().getCacheDir(), "disk_cache");
        dir.mkdirs();
        return dir;
    }

    /**
     * Replaces what was stored under key. A failed write is printed and leaves no entry.
     */
    public static synchronized void put(String key, String value) {
        File file = new File(cacheDir(), key);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            close(out);
        }
    }

    /**
     * The text stored under key, or null when there is none.
     */
    public static synchronized String getAsString(String key) {
        File file = new File(cacheDir(), key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(bytes, 0, off, UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
