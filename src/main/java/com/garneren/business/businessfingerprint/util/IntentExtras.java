/*
 * Reads a boolean extra leniently, returning the default when the intent, its extras or the key is
 * missing, or when the value cannot be read as a boolean.
 */
package com.garneren.business.businessfingerprint.util;

import android.content.Intent;
import android.os.Bundle;

public class IntentExtras {
    public static boolean getBoolean(Intent intent, String key, boolean defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return defaultValue;
        }

        Object o = extras.get(key);
        if (o == null) {
            return defaultValue;
        }
        try {
            boolean value = defaultValue;
            // A String is parsed, so "TRUE" gives true and "yes" gives false; any other
            // non-Boolean type fails the cast below and falls back to the default.
            if (o instanceof String) {
                value = Boolean.valueOf((String)o);
            }
            else {
                value = (Boolean)o;
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }

    }
}
