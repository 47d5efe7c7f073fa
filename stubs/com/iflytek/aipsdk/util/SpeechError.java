// Stand-in for the iFlytek AIP SDK (com.iflytek.aipsdk), not served: an engine error, a code and its description.
package com.iflytek.aipsdk.util;

public class SpeechError {
    private final int errorCode;
    private final String errorDescription;

    public SpeechError(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        return errorDescription + "(" + errorCode + ")";
    }
}
