/*
 * Reports one synthesis to the log service. The constructor fills the header map with the record's
 * fields, and run posts them through FileUploader.upload with no file, so the body is empty and
 * every field travels as a URL-encoded header. The server's answer is only logged.
 */
package pingan.speech.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports one finished synthesis to the log-record service, as the recognizer's audio upload
 * does, with no audio.
 */
public class SynthesisLogTask implements Runnable {
    private static final String TAG = "SynthesisLogTask";
    private final String logUrl;
    private final Map<String, String> headers = new HashMap<>();

    public SynthesisLogTask(String logUrl, String appId, String env, String text, int errorCode,
                            long startTime, String sceneId, String uid) {
        this.logUrl = logUrl;
        headers.put("field", "APP");
        headers.put("type", "TTS");
        headers.put("interfaceType", "TTS_WS");
        headers.put("text", text);
        headers.put("appId", appId);
        headers.put("sceneId", sceneId);
        headers.put("userId", uid);
        headers.put("system", "android");
        headers.put("env", env);
        headers.put("startTime", FileUtil.formatTime(startTime));
        // The end time is taken when the task is built, not when run executes, so any delay before
        // the task runs is not counted.
        headers.put("endTime", FileUtil.formatTime(System.currentTimeMillis()));
        headers.put("errorCode", String.valueOf(errorCode));
    }

    @Override
    public void run() {
        // A null or empty URL skips the report and only logs a warning.
        if (TextUtils.isEmpty(logUrl)) {
            PALogUtil.w(TAG, "no log url");
            return;
        }
        // A null file makes upload send a Content-Length of 0 and skip the progress calls.
        FileUploader.upload(logUrl, null, headers, new FileUploadListener() {
            @Override
            public void onProgress(long bytesWritten, double totalSize) {
            }

            @Override
            public void onFinish(int responseCode, String responseMessage, Map<String, List<String>> headers) {
                PALogUtil.w(TAG, "---onFinish---code:" + responseCode + "--result--->" + responseMessage);
            }

            @Override
            public void onFinally() {
            }
        });
    }
}
