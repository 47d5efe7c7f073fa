// Stand-in for the iFlytek AIP SDK (com.iflytek.aipsdk), not served: what the wake-word engine tells.
package com.iflytek.aipsdk.ivw;

public interface IvwAudioListener {
    void onWakeUp(String keyword, int wakeRet);

    void onError(int error);

    void onRecordStart();

    void onRecordReleased();
}
