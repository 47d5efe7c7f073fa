/*
 * Wraps one private SharedPreferences file, looked up by name; each getInstance call makes a new
 * wrapper over that file. put picks the typed setter from the value's runtime class and saves with
 * apply, which writes to disk in the background.
 */
package pingan.speech.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file of the SDK.
 */
public final class SpHelper {
    private final SharedPreferences sp;

    private SpHelper(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SpHelper getInstance(String name, Context context) {
        return new SpHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type is stored as its toString text; for example, a Float 1.5f becomes
            // "1.5" and reads back only through getString. A null value removes the key, so
            // getString then answers the default.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }
}
