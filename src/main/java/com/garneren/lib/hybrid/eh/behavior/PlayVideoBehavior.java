package com.garneren.lib.hybrid.eh.behavior;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Plays the page's video in the video player: the local file when given, else the remote one.
 */
public class PlayVideoBehavior extends ViewUrlBehavior {

    @Override
    String urlOf(Gson gson, String params) {
        VideoParam param = gson.fromJson(params, VideoParam.class);
        if (param == null) {
            return null;
        }
        return param.localPath != null ? param.localPath : param.videoUrl;
    }

    @Override
    String typeOf(String url) {
        return "video/mp4";
    }

    public static class VideoParam {
        /**
         * A file of the page's own storage.
         */
        @SerializedName("localPath")
        public String localPath;
        @SerializedName("videoUrl")
        public String videoUrl;
    }
}
