package com.garneren.lib.hybrid.callback;

/**
 * Receives the answer of a page to a bridge message: the value the page's handler returned, as
 * JSON text ("null" when it returned nothing).
 */
public interface ResponseCallback {

    void onCallBack(String content);
}
