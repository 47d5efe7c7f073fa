package com.garneren.lib.hybrid.eh.behavior;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;

/**
 * The abilities of the hybrid extension module, for hosts that add them to all pages
 * (HybridEventHandler) or to one page (a WebPageConfig).
 */
public class BehaviorFactory {

    private static final BehaviorFactory INSTANCE = new BehaviorFactory();

    private BehaviorFactory() {
    }

    public static BehaviorFactory getInstance() {
        return INSTANCE;
    }

    public BehaviorHandler getShareBehavior() {
        return new ShareBehavior();
    }

    public BehaviorHandler getCallPhoneBehavior() {
        return new CallPhoneBehavior();
    }

    public BehaviorHandler getUserInfoBehavior() {
        return new GetUserInfoBehavior();
    }

    public BehaviorHandler getPreviewImagesBehavior() {
        return new PreviewImagesBehavior();
    }

    public BehaviorHandler getBrowseFileBehavior() {
        return new BrowseFileBehavior();
    }

    public BehaviorHandler getPlayVideoBehavior() {
        return new PlayVideoBehavior();
    }
}
