package com.garneren.lib.hybrid.eh;

import android.content.Context;

/**
 * Installs the native abilities of the hybrid extension module (the "eh" abilities: share,
 * callPhone, getUserInfo, previewImages, browseFile, ...) on {@link com.garneren.lib.hybrid.HybridManager},
 * so that every page opened afterwards can call them by name. The host calls {@link #register}
 * once at start, off the main thread.
 */
public class HybridEventHandler {

    private static final HybridEventHandler INSTANCE = new HybridEventHandler();

    private HybridEventHandler() {
    }

    public static HybridEventHandler getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        // None of the eh abilities are part of the app yet, so there is nothing to install.
    }
}
