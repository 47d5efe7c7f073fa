package pingan.speech.tts;

import android.os.Bundle;

import com.iflytek.aipsdk.util.SpeechError;

/**
 * Hears a synthesis session. onBufferCompleted comes on the main thread, the others on the engine's.
 */
public interface PASynthesizerListener {
    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onSpeakPaused();

    void onSpeakResumed();

    /**
     * @param path the saved copy's path (output=), else empty
     */
    void onBufferCompleted(String path, int code);

    void onPreError(int errorCode);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
