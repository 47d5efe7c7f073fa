package com.garneren.lib.voice;

/**
 * Hears recognition (onSpeech...) and reading aloud (the others). Each does nothing unless
 * overridden.
 */
public abstract class SpeechListener {

    public void onSpeechBegin() {
    }

    /**
     * @param isTimeout true when nothing was said in time; always false from VoiceManager,
     *                  which is told the end of speech heard
     */
    public void onSpeechEnd(boolean isTimeout) {
    }

    public void onSpeechResult(String text, boolean isFinalResult) {
    }

    public void onSpeechError(String errNo, String errorMsg) {
    }

    public void onVolumeChanged(float volume) {
    }

    public void onBegin() {
    }

    public void onPaused() {
    }

    public void onResumed() {
    }

    /**
     * @param percent how much of the text was read, 0 to 100
     * @param start   where the part being read starts in the text
     * @param end     where it ends
     */
    public void onProgress(int percent, int start, int end) {
    }

    public void onError(String errNo, String errorMsg) {
    }

    /**
     * @param status "success" when the whole text was read, else what stopped it
     */
    public void onCompleted(String status) {
    }
}
