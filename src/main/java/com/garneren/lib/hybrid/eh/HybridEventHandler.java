package com.garneren.lib.hybrid.eh;

import android.content.Context;

import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.eh.behavior.BehaviorFactory;

/**
 * Installs the native abilities of the hybrid extension module (the "eh" abilities: share,
 * callPhone, getUserInfo, previewImages, browseFile, playVideo) on {@link HybridManager}, so that
 * every page opened afterwards can call them by name. The host calls {@link #register} at start;
 * they are installed once, so that abilities the host adds afterwards under the same names stay.
 */
public class HybridEventHandler {

    private static final HybridEventHandler INSTANCE = new HybridEventHandler();

    private boolean registered;

    private HybridEventHandler() {
    }

    public static HybridEventHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        BehaviorFactory factory = BehaviorFactory.getInstance();
        HybridManager.getInstance()
                .addBehavior("PASC.app.share", factory.getShareBehavior())
                .addBehavior("PASC.app.callPhone", factory.getCallPhoneBehavior())
                .addBehavior("PASC.app.getUserInfo", factory.getUserInfoBehavior())
                .addBehavior("PASC.app.previewImages", factory.getPreviewImagesBehavior())
                .addBehavior("PASC.app.browseFile", factory.getBrowseFileBehavior())
                .addBehavior("PASC.app.playVideo", factory.getPlayVideoBehavior());
    }
}
