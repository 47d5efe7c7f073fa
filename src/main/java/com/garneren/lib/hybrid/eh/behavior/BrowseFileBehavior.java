package com.garneren.lib.hybrid.eh.behavior;

import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Opens the file the page names ({"url": "...", "fileName": "..."}) in the app for its type.
 */
public class BrowseFileBehavior extends ViewUrlBehavior {

    @Override
    String urlOf(Gson gson, String params) {
        FileParam param = gson.fromJson(params, FileParam.class);
        return param == null ? null : param.url;
    }

    @Override
    String typeOf(String url) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
    }

    static class FileParam {
        @SerializedName("url")
        String url;
        @SerializedName("fileName")
        String fileName;
    }
}
