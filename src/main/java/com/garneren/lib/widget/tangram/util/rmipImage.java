package com.garneren.lib.widget.tangram.util;

import android.content.Context;

/**
 * Resource-or-remote image choice for card views: a url that names a bundled image is shown from
 * the app's resources.
 */
public class rmipImage {

    /**
     * The bundled image id for the url, or null when it must be loaded remotely.
     */
    public static Integer imageResId(Context context, String url) {
        return ResourceUtils.getResourceIdByName(context, url);
    }
}
