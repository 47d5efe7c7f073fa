// Stand-in for the iFlytek AIP SDK (com.iflytek.aipsdk), not served: what the personal-resource service tells.
package com.iflytek.aipsdk.personal;

public interface IPersResListener {
    void onLoginResult(String result, int errorCode);

    void onUploadResult(String result, int errorCode);

    void onDownloadResult(byte[] data, int errorCode);
}
