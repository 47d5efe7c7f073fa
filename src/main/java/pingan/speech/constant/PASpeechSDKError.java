package pingan.speech.constant;

import com.iflytek.aipsdk.util.SpeechError;

/**
 * An error of the speech SDK itself (config, function switches), told like an engine error.
 */
public class PASpeechSDKError extends SpeechError {

    public PASpeechSDKError(int errorCode, String errorDescription) {
        super(errorCode, errorDescription);
    }
}
