// Stand-in for the iFlytek AIP SDK (com.iflytek.aipsdk), not served: what the synthesis engine tells, in the order it tells it.
package com.iflytek.aipsdk.tts;

import android.os.Bundle;

import com.iflytek.aipsdk.util.SpeechError;

public interface SynthesizerListener {
    void onSessionID(String sessionId);

    void onSpeakBegin();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onBufferData(byte[] data);

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onSpeakPaused();

    void onSpeakResumed();

    void onBufferCompleted(String path, int code);

    void onPreError(int code);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
