package com.garneren.lib.widget.tangram.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Looks up bundled images by name, so a page config can name a local image instead of a URL.
 */
public class ResourceUtils {

    public static final String RES_SCHEME = "res://";

    /**
     * The drawable (or, failing that, mipmap) id for a name such as "ic_home" or "res://ic_home".
     * Null for an empty name, a URL or a name the app does not bundle.
     */
    public static Integer getResourceIdByName(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        if (name.startsWith(RES_SCHEME)) {
            name = name.substring(RES_SCHEME.length());
        } else if (name.contains("/") || name.contains(":")) {
            return null;
        }
        String packageName = context.getPackageName();
        int id = context.getResources().getIdentifier(name, "drawable", packageName);
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", packageName);
        }
        return id != 0 ? id : null;
    }
}
