/*
 * Reads the file's url and fileName from the page's JSON and lets ViewUrlBehavior open the url
 * with the type chosen here. urlOf stores the name in a field for typeOf, so urlOf has to run
 * first, as handle does.
 */
package com.garneren.lib.hybrid.eh.behavior;

import android.webkit.MimeTypeMap;

import java.util.Locale;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Opens the file the page names ({"url": "...", "fileName": "..."}) in the app for its type.
 */
public class BrowseFileBehavior extends ViewUrlBehavior {

    private String fileName;

    @Override
    String urlOf(Gson gson, String params) {
        FileParam param = gson.fromJson(params, FileParam.class);
        // Set on every call, to null when nothing was parsed, so a name from an earlier call is
        // never used.
        fileName = param == null ? null : param.fileName;
        return param == null ? null : param.url;
    }

    @Override
    String typeOf(String url) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        // Used when the url shows no known extension: fileName "Report.PDF" gives "pdf" after
        // lower-casing, looked up in the same table.
        if (type == null && fileName != null) {
            int dot = fileName.lastIndexOf('.');
            if (dot >= 0) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
            }
        }
        return type;
    }

    static class FileParam {
        @SerializedName("url")
        String url;
        @SerializedName("fileName")
        String fileName;
    }
}
