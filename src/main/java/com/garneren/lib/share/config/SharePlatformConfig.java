/*
 * Holds the ordered list of share options the sheet shows, built by chaining Builder setters; each
 * setter appends its platform code once, in call order.
 */
package com.garneren.lib.share.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of the share sheet, in the order set. Each platform is a bit of its own.
 */
public class SharePlatformConfig {

    /**
     * The codes are distinct powers of two, and ShareManager switches on these same values.
     */
    public static final int WX = 1;
    public static final int QQ = 2;
    public static final int WX_CIRCLE = 4;
    public static final int QZONE = 8;
    public static final int SMS = 16;
    public static final int EMAIL = 32;
    public static final int COPY_LINK = 64;
    public static final int MORE = 128;

    /**
     * The order of this list is the order of the sheet's items.
     */
    private final List<Integer> platforms;

    private SharePlatformConfig(List<Integer> platforms) {
        this.platforms = platforms;
    }

    /**
     * Returns the held list itself.
     */
    public List<Integer> getPlatforms() {
        return platforms;
    }

    public static class Builder {
        private final List<Integer> platforms = new ArrayList<>();

        /**
         * A repeated setter is ignored and the first position kept: setWX().setQQ().setWX() gives
         * [1, 2].
         */
        private Builder add(int platform) {
            if (!platforms.contains(platform)) {
                platforms.add(platform);
            }
            return this;
        }

        public Builder setWX() {
            return add(WX);
        }

        public Builder setWxCircle() {
            return add(WX_CIRCLE);
        }

        public Builder setQQ() {
            return add(QQ);
        }

        public Builder setQZONE() {
            return add(QZONE);
        }

        public Builder setSMS() {
            return add(SMS);
        }

        public Builder setEmail() {
            return add(EMAIL);
        }

        public Builder setCopyLink() {
            return add(COPY_LINK);
        }

        public Builder setMore() {
            return add(MORE);
        }

        public SharePlatformConfig build() {
            // Builds on a copy, so further builder calls leave an earlier config unchanged.
            return new SharePlatformConfig(new ArrayList<>(platforms));
        }
    }
}
