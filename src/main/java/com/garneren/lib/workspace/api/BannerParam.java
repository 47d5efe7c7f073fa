package com.garneren.lib.workspace.api;

/**
 * Body of the banner request.
 */
public class BannerParam {
    /** Which banner slot: the id of the banner cell in the page config. */
    public String positionId;
    /** Whether the screen has a notch, so the server can pick pictures that leave room for it. */
    public boolean cutOut;

    public BannerParam(String positionId, boolean cutOut) {
        this.positionId = positionId;
        this.cutOut = cutOut;
    }
}
