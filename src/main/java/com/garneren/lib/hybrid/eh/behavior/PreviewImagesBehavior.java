package com.garneren.lib.hybrid.eh.behavior;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Shows the image at index of the page's list ({"images": [...], "index": 0}) in the image viewer.
 */
public class PreviewImagesBehavior extends ViewUrlBehavior {

    @Override
    String urlOf(Gson gson, String params) {
        ImagesParam param = gson.fromJson(params, ImagesParam.class);
        // With three images, index 3 or -1 returns null, which ViewUrlBehavior answers as a
        // parameter error; an omitted index is 0 and shows the first image.
        if (param == null || param.images == null || param.index < 0 || param.index >= param.images.size()) {
            return null;
        }
        return param.images.get(param.index);
    }

    @Override
    String typeOf(String url) {
        return "image/*";
    }

    static class ImagesParam {
        @SerializedName("images")
        List<String> images;
        @SerializedName("index")
        int index;
    }
}
