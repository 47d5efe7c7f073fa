package com.garneren.lib.base.util;

import com.garneren.lib.base.AppProxy;

import java.io.File;

/**
 * The app's file locations.
 */
public class PathUtils {

    /**
     * The folder for cached pictures, ending with a separator; made if missing.
     */
    public static String getImageCachePath() {
        File dir = new File(AppProxy.getInstance().getApplication().getCacheDir(), "image");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
