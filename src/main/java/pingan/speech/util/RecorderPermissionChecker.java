/*
 * Checks whether the microphone delivers audio by recording 16 kHz mono 16-bit PCM into one fixed
 * file in the external SDK directory. start removes the previous file, opens the recorder and the
 * file, and starts a thread that writes each read into the file while running is true. stop clears
 * the flag, waits up to 500 ms for the thread, then stops and releases the recorder. getFileSize,
 * read after stop, gives the verdict. All callers share one instance, which holds the current
 * recorder and thread.
 */
package pingan.speech.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Tries the microphone: records into a file until stopped, so the file's size tells whether audio
 * came (-1 no file, 0 nothing recorded).
 */
public class RecorderPermissionChecker {
    private static RecorderPermissionChecker instance;
    private AudioRecord record;
    /**
     * volatile so the recording thread sees the false written by stop on another thread.
     */
    private volatile boolean running;
    private Thread thread;

    public static synchronized RecorderPermissionChecker getInstance() {
        if (instance == null) {
            instance = new RecorderPermissionChecker();
        }
        return instance;
    }

    public static String getRecordFilePath() {
        return FileUtil.getDefaultPath() + "permission_check.pcm";
    }

    /** 0 when recording started, else an error: 401 no recorder, 402 no file. */
    public int start() {
        new java.io.File(FileUtil.getDefaultPath()).mkdirs();
        // The old file is deleted first, so the size afterwards reflects this run alone.
        new java.io.File(getRecordFilePath()).delete();
        // getMinBufferSize answers a negative error code when the format is unsupported. The floor
        // of 1280 bytes is 640 samples, or 40 ms at 16 kHz.
        int size = Math.max(AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 1280);
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            record = null;
            return 401;
        }
        final OutputStream out;
        try {
            out = new FileOutputStream(getRecordFilePath());
        } catch (IOException e) {
            record.release();
            record = null;
            return 402;
        }
        record.startRecording();
        running = true;
        // Local copies let the thread keep its recorder and buffer after stop clears the field.
        final AudioRecord rec = record;
        final byte[] buffer = new byte[size];
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (running) {
                        int n = rec.read(buffer, 0, buffer.length);
                        if (n > 0) {
                            out.write(buffer, 0, n);
                        } else if (n < 0) {
                            break;
                        }
                    }
                } catch (IOException ignored) {
                } finally {
                    FileUtil.closeQuietly(out);
                }
            }
        });
        thread.start();
        return 0;
    }

    public void stop() {
        running = false;
        if (thread != null) {
            try {
                // The wait is capped at 500 ms, and after it the recorder is stopped and released
                // whether or not the thread has finished.
                thread.join(500);
            } catch (InterruptedException ignored) {
            }
            thread = null;
        }
        if (record != null) {
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
            record = null;
        }
    }

    public long getFileSize() {
        java.io.File file = new java.io.File(getRecordFilePath());
        return file.exists() ? file.length() : -1;
    }
}
