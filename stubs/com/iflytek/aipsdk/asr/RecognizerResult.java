// Stand-in for the iFlytek AIP SDK (com.iflytek.aipsdk), not served: one recognition result as the engine's JSON text.
package com.iflytek.aipsdk.asr;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
