package com.iflytek.bio_feature;

import android.content.Context;

/**
 * Finds a resource id by its type and name in the host app, for screens that ship without R.
 */
public class MResource {

    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
