package pingan.speech.login;

import pingan.speech.constant.PASpeechSDKError;

/**
 * Hears how LoginSDK.initialSDK ended: success, or the error (41001 app not configured, 41005 no context).
 */
public interface InitSDKListener {
    void onInitSDKState(boolean success, PASpeechSDKError error);
}
