/*
 * When run on a thread, streams a file to a listener in chunks of up to 5120 bytes with a 160 ms
 * pause after each, which paces delivery at about 32000 bytes per second. An empty path, a missing
 * file or an exception is reported through onError. onFinish is called at the end of every run,
 * including after errors and cancels. cancel only sets a flag, which the loop checks before each
 * read.
 */
package pingan.speech.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class ReadFile implements Runnable {

    public interface ReadFileListener {
        void onData(byte[] data, int length);

        void onFinish();

        void onError(int errCode, String info);
    }

    private ReadFileListener listener;
    private final String path;
    /**
     * volatile, so a cancel made from another thread is seen by the reading loop.
     */
    private volatile boolean cancelled;

    public ReadFile(String path) {
        this.path = path;
    }

    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void run() {
        if (!cancelled) {
            BufferedInputStream inputStream = null;
            try {
                if (path == null || "".equals(path)) {
                    if (listener != null) {
                        listener.onError(30001, "文件路径不能为空");
                    }
                } else if (!new File(path).exists()) {
                    if (listener != null) {
                        listener.onError(30002, "文件不存在");
                    }
                } else {
                    inputStream = new BufferedInputStream(new FileInputStream(path));
                    // The same buffer is passed to every onData call, so a listener must copy the
                    // first length bytes before returning.
                    byte[] buffer = new byte[1024 * 5];

                    while (!cancelled) {
                        int length = inputStream.read(buffer);
                        if (length != -1) {
                            if (listener != null) {
                                listener.onData(buffer, length);
                            }
                        } else {
                            break;
                        }
                        // A cancel during this pause takes effect only when the pause ends; an
                        // interrupt here throws and becomes onError(-1, ...).
                        Thread.sleep(160);
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onError(-1, e.getMessage());
                }
            } finally {
                if (inputStream != null) {
                    FileUtil.close(inputStream);
                }
            }
        }

        // Runs even when the task was cancelled before reading started.
        if (listener != null) {
            listener.onFinish();
        }
    }

    public void setListener(ReadFileListener listener) {
        this.listener = listener;
    }
}
