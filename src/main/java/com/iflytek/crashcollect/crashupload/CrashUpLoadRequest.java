package com.iflytek.crashcollect.crashupload;

/**
 * A caller's own way to send an upload (CrashCollector.init's third argument); without one the
 * collector POSTs the JSON itself.
 */
public interface CrashUpLoadRequest {

    /**
     * @return whether the server took the upload; records are deleted only then
     */
    boolean upload(String url, String json);
}
