package com.garneren.lib.widget.tangram;

import android.view.View;

import com.garneren.lib.widget.tangram.util.JsonUtils;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONObject;

/**
 * Base of the app's Tangram cells, with null-safe reads of the cell's JSON data.
 *
 * @param <V> the view the cell binds
 */
public class BaseTangramCell<V extends View> extends BaseCell<V> {

    /**
     * Null when the key is missing.
     */
    protected String getString(JSONObject data, String key) {
        return JsonUtils.getString(data, key);
    }

    protected String getString(JSONObject data, String key, String defaultValue) {
        return JsonUtils.getString(data, key, defaultValue);
    }

    protected float getFloat(JSONObject data, String key, float defaultValue) {
        return JsonUtils.getFloat(data, key, defaultValue);
    }

    protected boolean getBoolean(JSONObject data, String key, boolean defaultValue) {
        return JsonUtils.getBoolean(data, key, defaultValue);
    }
}
