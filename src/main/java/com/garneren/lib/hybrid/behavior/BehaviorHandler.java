package com.garneren.lib.hybrid.behavior;

import android.content.Context;

import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;

/**
 * An app ability a web page calls by name through the JS bridge.
 */
public interface BehaviorHandler {

    /**
     * @param context  the context of the web view: the screen showing the page
     * @param params   what the page sent, usually JSON
     * @param callback takes the answer for the page, as JSON text
     * @param result   a fresh answer (code 0) for this call, to fill in and send as JSON
     */
    void handle(Context context, String params, WebCallback callback, NativeResponse result);
}
