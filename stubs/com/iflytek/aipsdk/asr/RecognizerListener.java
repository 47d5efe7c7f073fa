// Stand-in for the iFlytek AIP SDK (com.iflytek.aipsdk), not served: what the recognition engine tells, in the order it tells it.
package com.iflytek.aipsdk.asr;

import android.os.Bundle;

import com.iflytek.aipsdk.util.SpeechError;

public interface RecognizerListener {
    void onSessionID(String sessionId);

    void onBeginOfSpeech();

    void onVolumeChanged(int volume, byte[] data);

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onSpicedResult(RecognizerResult result, boolean isLast);

    void onEosEnd();

    void onError(SpeechError error);

    void onWakeUp(String keyword, int ret);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
