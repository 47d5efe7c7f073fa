package pingan.speech.nlp;

/**
 * Hears an understanding session, on the main thread.
 */
public interface PAUnderstanderListener {
    void onBeginOfSpeech();

    void onVolumeChanged(int volume);

    void onEndOfSpeech();

    /**
     * @param result the analysis answer; after it, the saved file's JSON
     */
    void onResult(String result);

    void onError(int errorCode, String errorMessage);
}
