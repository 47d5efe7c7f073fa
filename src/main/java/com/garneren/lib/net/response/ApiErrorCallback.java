package com.garneren.lib.net.response;

import com.garneren.lib.net.resp.BaseRespThrowableObserver;

/**
 * Error consumer of a wallet request: every failure arrives at onError as a code and a message
 * (the server's, the HTTP status, or "-1" with the network message).
 */
public abstract class ApiErrorCallback extends BaseRespThrowableObserver {

    @Override
    public void onV2Error(String code, String msg) {
        super.onV2Error(code, msg);
        onError(code, msg);
    }

    public abstract void onError(String code, String msg);
}
