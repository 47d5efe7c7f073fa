package com.garneren.lib.voice;

/**
 * Hears whether the speech engine is ready.
 */
public interface InitCallback {

    /**
     * @param successed true when the engine can speak
     * @param errmsg    the speech SDK's error (a PASpeechSDKError), null on success
     */
    void onInitSDKState(boolean successed, Object errmsg);
}
