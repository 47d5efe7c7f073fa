// Stand-in for the iFlytek AIP SDK (com.iflytek.aipsdk), not served: hears whether the wake-word engine loaded its resource.
package com.iflytek.aipsdk.ivw;

public interface IvwInitListener {
    void onInitResult(int errorCode);
}
