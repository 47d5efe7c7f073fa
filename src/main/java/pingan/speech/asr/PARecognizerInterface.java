/*
 * Each of the three ways to start a session takes its own PARecognizerListener and returns an int
 * status, and pushed audio is passed as an offset and length into the caller's byte array.
 */
package pingan.speech.asr;

/**
 * Controls one speech recognizer: microphone, pushed audio and file modes.
 */
public interface PARecognizerInterface {
    void cancel();

    void destroy();

    int fileRecognizer(String filePath, PARecognizerListener listener);

    boolean isListening();

    int prepareWriteAudio(PARecognizerListener listener);

    boolean setParams(String key, String value);

    int startListening(PARecognizerListener listener);

    void stopListening();

    void stopWriteAudio();

    int writeAudio(byte[] audio, int offset, int len);
}
