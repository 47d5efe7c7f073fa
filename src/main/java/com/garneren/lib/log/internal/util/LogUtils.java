/*
 * Builds readable text for Bundles and Intents. intentToString hands an intent's extras to
 * bundleToString, which calls itself for nested bundles. Both answer the text "null" for a null
 * argument instead of throwing.
 */
package com.garneren.lib.log.internal.util;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Set;

/**
 * String forms of Android objects for the formatters.
 */
public class LogUtils {

    /**
     * Lists every key of the bundle with its value, a nested bundle being listed the same way and
     * an array by its elements, e.g. "Bundle[{a=1, b=[x, y]}]".
     */
    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("Bundle[{");
        // first puts the ", " only between entries, so an empty bundle gives "Bundle[{}]" and a
        // one-key bundle has no leading comma.
        boolean first = true;
        for (String key : bundle.keySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            // A key whose value is null reaches the last branch, where StringBuilder writes it as
            // "null".
            Object value = bundle.get(key);
            sb.append(key).append("=");
            if (value instanceof Bundle) {
                sb.append(bundleToString((Bundle) value));
            } else if (value instanceof Object[]) {
                // deepToString also lists arrays nested in an object array. Each primitive array
                // needs its own Arrays.toString overload, because none of them is an Object[].
                sb.append(Arrays.deepToString((Object[]) value));
            } else if (value instanceof int[]) {
                sb.append(Arrays.toString((int[]) value));
            } else if (value instanceof long[]) {
                sb.append(Arrays.toString((long[]) value));
            } else if (value instanceof byte[]) {
                sb.append(Arrays.toString((byte[]) value));
            } else if (value instanceof short[]) {
                sb.append(Arrays.toString((short[]) value));
            } else if (value instanceof char[]) {
                sb.append(Arrays.toString((char[]) value));
            } else if (value instanceof boolean[]) {
                sb.append(Arrays.toString((boolean[]) value));
            } else if (value instanceof float[]) {
                sb.append(Arrays.toString((float[]) value));
            } else if (value instanceof double[]) {
                sb.append(Arrays.toString((double[]) value));
            } else {
                // Any other value, lists included, is written through its own toString.
                sb.append(value);
            }
        }
        return sb.append("}]").toString();
    }

    /**
     * Lists the intent's set fields (action, data, type, categories, package, component, flags)
     * followed by its extras as formatted by bundleToString, e.g.
     * "Intent { act=a dat=d flg=0x10000000 extras=Bundle[{k=v}] }".
     */
    public static String intentToString(Intent intent) {
        if (intent == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("Intent {");
        String action = intent.getAction();
        if (action != null) {
            sb.append(" act=").append(action);
        }
        Uri data = intent.getData();
        if (data != null) {
            sb.append(" dat=").append(data);
        }
        String type = intent.getType();
        if (type != null) {
            sb.append(" typ=").append(type);
        }
        Set<String> categories = intent.getCategories();
        if (categories != null) {
            // The categories print in Set form, e.g. "cat=[a, b]".
            sb.append(" cat=").append(categories);
        }
        String pkg = intent.getPackage();
        if (pkg != null) {
            sb.append(" pkg=").append(pkg);
        }
        ComponentName component = intent.getComponent();
        if (component != null) {
            // The short form writes the class name relative to the package when it lies inside
            // that package.
            sb.append(" cmp=").append(component.flattenToShortString());
        }
        int flags = intent.getFlags();
        // Flags print only when at least one is set, in hex: 268435456 becomes "flg=0x10000000".
        if (flags != 0) {
            sb.append(" flg=0x").append(Integer.toHexString(flags));
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            sb.append(" extras=").append(bundleToString(extras));
        }
        return sb.append(" }").toString();
    }
}
