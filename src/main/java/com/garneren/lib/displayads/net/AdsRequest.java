package com.garneren.lib.displayads.net;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the ads request.
 */
public class AdsRequest {

    /**
     * "splash" for the ad of the splash screen, "popup" for popup ads.
     */
    @SerializedName("adsType")
    public String adsType;

    /**
     * For popup ads, the tab the user is on (0 also at start); -1 for the splash ad.
     */
    @SerializedName("tab")
    public int tab;

    /**
     * The channel the presenter was made for; empty for the default one.
     */
    @SerializedName("channel")
    public String channel;

    /**
     * Token of the signed-in user, empty when signed out.
     */
    @SerializedName("token")
    public String token;

    public AdsRequest(String adsType, int tab, String channel, String token) {
        this.adsType = adsType;
        this.tab = tab;
        this.channel = channel;
        this.token = token;
    }
}
