package com.garneren.lib.smtbrowser.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What a page asks to share, and the share options it offers with their own texts.
 */
public class ShareBean {

    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("shareUrl")
    private String shareUrl;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("platforms")
    private List<SharePlatform> platforms;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<SharePlatform> getPlatforms() {
        return platforms;
    }

    public static class SharePlatform {
        /**
         * 0 SMS, 1 WeChat, 2 WeChat moments, 3 QQ, 4 QZone, 5 to 7 copy link, 8 email, 999 more.
         */
        @SerializedName("platform")
        private int platform;
        @SerializedName("content")
        private String content;

        public int getPlatform() {
            return platform;
        }

        public String getContent() {
            return content;
        }
    }
}
