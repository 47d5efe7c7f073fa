package pingan.speech.asr;

/**
 * Hears a recognition session, on the main thread.
 */
public interface PARecognizerListener {
    void onBeginOfSpeech();

    void onVolumeChanged(int volume);

    void onEndOfSpeech();

    void onEosEnd();

    /**
     * @param result the engine's result JSON; after the last result, the saved file's JSON with isLast false
     */
    void onResult(String result, boolean isLast);

    void onError(int errorCode, String errorMessage);
}
