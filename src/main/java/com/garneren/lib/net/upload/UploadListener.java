package com.garneren.lib.net.upload;

/**
 * Progress of an upload: the share sent, bytes sent and total, and whether it is done.
 */
public interface UploadListener {
    void progress(float percent, long current, long total, boolean done);
}
