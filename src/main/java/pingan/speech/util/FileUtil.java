/*
 * Gives the SDK's directory paths and does the stream and byte work on its audio files. The
 * context-free paths lie under external storage, and the context paths under the app's files
 * directory; getCacheDir and getOutputDir create their directory before returning it. The copy,
 * merge and PCM-to-WAV methods copy through a buffer, close their streams quietly, and log an
 * IOException and answer false instead of throwing it. close, deleteFile, mergeChunks and rawToWav
 * only forward to another method here.
 */
package pingan.speech.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's directories and the file and byte work of its audio: merging, splitting, copying and
 * PCM to WAV.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** The SDK's directory on external storage, for logs, before any context is known. */
    public static String getDefaultPath() {
        // Both default paths end in "/", so callers append file or folder names directly.
        return Environment.getExternalStorageDirectory().getPath() + "/pingan_speech/";
    }

    /** The SDK's directory in the app's own files; its engine audio lies below it. */
    public static String getDefaultPath(Context context) {
        return context.getFilesDir().getPath() + "/pingan_speech/";
    }

    public static String getLogPath() {
        return getDefaultPath() + "log/";
    }

    /** Where the recognizer's engine keeps each session's audio. */
    public static String getCacheDir(Context context) {
        return mkdirs(getDefaultPath(context) + "asr/");
    }

    /** Where the understander's and synthesizer's engines keep each session's audio. */
    public static String getOutputDir(Context context) {
        return mkdirs(getDefaultPath(context) + "output/");
    }

    private static String mkdirs(String dir) {
        // The result of mkdirs is ignored, so the path comes back even when the directory could
        // not be made.
        new File(dir).mkdirs();
        return dir;
    }

    public static String formatTime(long millis) {
        return TimeUtil.format(millis);
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static boolean delete(File file) {
        // Gives false for null and for any failed delete, such as a missing file or a non-empty
        // directory.
        return file != null && file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    /** The file's length, 0 when it is missing. */
    public static long getFileSize(String path) {
        File file = new File(path);
        return file.exists() ? file.length() : 0L;
    }

    /** Paths of the files in dir (and below it when recursive). */
    public static ArrayList<String> listFiles(String dir, boolean recursive) {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles gives null when dir is missing or is not a directory; the answer is then an
        // empty list. The order of the files is whatever File.listFiles returns.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    paths.add(f.getPath());
                } else if (recursive && f.isDirectory()) {
                    // Subdirectories are searched depth-first, and their files are added at the
                    // point where the directory was met.
                    paths.addAll(listFiles(f.getPath(), true));
                }
            }
        }
        return paths;
    }

    public static byte[] mergeBytes(List<byte[]> chunks) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] chunk : chunks) {
            out.write(chunk, 0, chunk.length);
        }
        return out.toByteArray();
    }

    public static byte[] mergeChunks(List<byte[]> chunks) {
        return mergeBytes(chunks);
    }

    /** data cut into pieces of size bytes; the last may be shorter. */
    public static List<byte[]> splitBytes(byte[] data, int size) {
        List<byte[]> pieces = new ArrayList<>();
        // Example: 10 bytes at size 4 give pieces of 4, 4 and 2 bytes. Empty data gives an empty
        // list, and size must be above 0 or off never advances.
        for (int off = 0; off < data.length; off += size) {
            int n = Math.min(size, data.length - off);
            byte[] piece = new byte[n];
            System.arraycopy(data, off, piece, 0, n);
            pieces.add(piece);
        }
        return pieces;
    }

    /** The files one after another into target. */
    public static boolean mergeFiles(List<String> paths, String target) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates target. A source that fails partway through returns false
            // and leaves target holding the files copied so far.
            out = new FileOutputStream(target);
            for (String path : paths) {
                InputStream in = new FileInputStream(path);
                try {
                    copy(in, out);
                } finally {
                    closeQuietly(in);
                }
            }
            return true;
        } catch (IOException e) {
            PALogUtil.e("FileUtil", "mergeFiles:" + e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean copyFile(String src, String dst, boolean deleteSrc) {
        File dstFile = new File(dst);
        // Parent folders of dst are created first so a copy into a new folder works; a bare file
        // name has no parent, hence the null check.
        if (dstFile.getParentFile() != null) {
            dstFile.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dstFile);
            copy(in, out);
        } catch (IOException e) {
            PALogUtil.e("FileUtil", "copyFile:" + e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        // The source is deleted only after a successful copy, and a failed delete still returns
        // true.
        if (deleteSrc) {
            delete(new File(src));
        }
        return true;
    }

    /** 16-bit mono PCM to WAV, read bufferSize bytes at a time. */
    public static boolean pcmToWav(String src, String dst, int bufferSize, int sampleRate, boolean deleteSrc) {
        File srcFile = new File(src);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(dst);
            // The header's data size is the source length measured before copying, and the header
            // always declares mono 16-bit audio.
            out.write(wavHeader(srcFile.length(), sampleRate, 1, 16));
            // A bufferSize of 0 reads nothing, so only the 44-byte header is written. A negative
            // size throws, which the IOException catch does not handle.
            byte[] buffer = new byte[bufferSize];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            PALogUtil.e("FileUtil", "pcmToWav:" + e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        if (deleteSrc) {
            delete(srcFile);
        }
        return true;
    }

    public static boolean rawToWav(String src, String dst, int bufferSize, int sampleRate, boolean deleteSrc) {
        return pcmToWav(src, dst, bufferSize, sampleRate, deleteSrc);
    }

    private static byte[] wavHeader(long dataLength, int sampleRate, int channels, int bits) {
        // Example: 16000 Hz mono 16-bit gives a byteRate of 16000 * 1 * 16 / 8 = 32000 bytes a
        // second, and a block align of 2 at h[32].
        long byteRate = (long) sampleRate * channels * bits / 8;
        // The RIFF size counts everything after its own 8 bytes, that is the 36 header bytes left
        // plus the data.
        long riffLength = dataLength + 36;
        byte[] h = new byte[44];
        System.arraycopy("RIFF".getBytes(), 0, h, 0, 4);
        putInt(h, 4, riffLength);
        System.arraycopy("WAVEfmt ".getBytes(), 0, h, 8, 8);
        // All fields are little-endian. The single-byte writes at 20, 22, 32 and 34 rely on the
        // fresh array's zero high bytes.
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = (byte) channels;
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        h[32] = (byte) (channels * bits / 8);
        h[34] = (byte) bits;
        System.arraycopy("data".getBytes(), 0, h, 36, 4);
        putInt(h, 40, dataLength);
        return h;
    }

    /**
     * Writes the low 32 bits little-endian, so a length of 4 GiB or more wraps around.
     */
    private static void putInt(byte[] b, int off, long v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
