package com.iflytek.crashcollect.channel;

/**
 * The app's channel, sent with every upload.
 */
public class ChannelConfig {

    private static String channelId;

    public static void setChannelId(String id) {
        channelId = id;
    }

    public static String getChannelId() {
        return channelId;
    }
}
