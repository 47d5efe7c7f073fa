package com.garneren.lib.share.callback;

/**
 * Hears a share: the option tapped and how its share ended. Platforms are those of
 * {@link com.garneren.lib.share.config.SharePlatformConfig}.
 */
public interface ShareActionListener {

    void onPlatformClick(int platform);

    void onComplete(int platform);

    void onError(int platform, Throwable t);

    /**
     * The share sheet was closed without a choice (platform 0).
     */
    void onCancel(int platform);
}
