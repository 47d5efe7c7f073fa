/*
 * Sends one text to a server for semantic analysis as a form-encoded POST and reports an error
 * code and result string through ResultListener, on whichever thread runs it. The text is
 * URL-encoded, joined with appId, sceneId, env and a fixed system=Android into the request body,
 * and posted to the given URL through FileUploader.post.
 */
package pingan.speech.nlp;

import android.util.Log;

import java.net.URLEncoder;

import pingan.speech.util.FileUploader;
import pingan.speech.util.PALogUtil;

public class TextRunnable implements Runnable {
    /**
     * Checked only once, at the start of run(); setting it later does not stop a post already
     * under way or its callback. Volatile so that a set from another thread is seen.
     */
    private volatile boolean exited;
    private final String text;
    private final String appId;
    private final String env;
    private final String sceneId;
    private final String url;
    private final ResultListener listener;

    /**
     * Parameter order is sceneId before env, and ttsUrl is the endpoint the request is posted to.
     */
    public TextRunnable(String text, String appId, String sceneId, String env,String ttsUrl, ResultListener listener) {
        this.text = text;
        this.appId = appId;
        this.url = ttsUrl;
        this.env = env;
        this.sceneId = sceneId;
        this.listener = listener;
    }

    public void exitRunnable() {
        exited = true;
    }

    static final private String logTag = TextRunnable.class.getSimpleName();

    @Override
    public void run() {

        // An exited runnable returns without calling the listener at all.
        if (exited) {
            return;
        }

        int errorCode = 0;
        String result = "";

        String req = "";
        String para = "";
        // Null or empty text leaves req empty, so no request is sent and the listener gets code 0
        // with an empty result.
        if (text != null && !text.equals("")) {
            try {
                req = URLEncoder.encode(text, "utf-8");
            } catch (Exception e) {
                PALogUtil.e(logTag, "---analyseText---err:" + Log.getStackTraceString(e));
                result = "无有效的参数";
                errorCode = 20012;
            }
        }
        // For example, text "a b" gives "text=a+b&appId=..."; the body is built even when req is
        // empty.
        para = "text=" + req + "&appId=" + appId + "&sceneId=" + sceneId + "&system=Android&env=" + env;

        String response = "";
        PALogUtil.w(logTag, "---analyseText---" + url + ",para:" + para);
        if (req != null && !req.equals("")) {
            try {
                response = FileUploader.post(url, para);
                PALogUtil.w(logTag, "---analyseText---send");
            } catch (Exception e) {
                PALogUtil.e(logTag, "---Exception:" + Log.getStackTraceString(e));
                result = "网络异常";
                errorCode = 20003;
            }
        }
        // The server response replaces result only when no error was recorded; otherwise the error
        // message set above is kept.
        if (errorCode == 0) {
            result = response;
        }
        if (listener != null) {
            listener.onResult(errorCode, result);
        }

        PALogUtil.w(logTag, "---textRunnable---result:" + result + ",errorCode:" + errorCode);
    }


    public interface ResultListener {
        void onResult(int errCode, String result);
    }
}
