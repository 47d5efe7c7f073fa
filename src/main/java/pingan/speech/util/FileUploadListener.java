package pingan.speech.util;

import java.util.List;
import java.util.Map;

/**
 * Hears one FileUploader.upload: progress, the server's answer, then onFinally in every case.
 */
interface FileUploadListener {
    void onProgress(long bytesWritten, double totalSize);

    void onFinish(int responseCode, String responseMessage, Map<String, List<String>> headers);

    void onFinally();
}
