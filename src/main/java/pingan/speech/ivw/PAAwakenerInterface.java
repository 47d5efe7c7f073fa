/*
 * Declares the wake-word contract that PAAwakener implements by delegating each call to
 * IvwAudioHelper.
 */
package pingan.speech.ivw;

public interface PAAwakenerInterface {
    void initAwakener(String configInfo, PAAwakenerInitListener listener);
    void startAudio(byte[] bufferData, PAAwakenerListener listener);
    void stopRecord();
    int startRecord(PAAwakenerListener listener);
    void destroy();
}
