package com.garneren.lib.widget.tangram.util;

import org.json.JSONObject;

/**
 * Style values of the cell data.
 */
public class StyleUtils {

    /**
     * The four margins under key, in px, in the order top, right, bottom, left; throws when the
     * key holds no array of four numbers.
     */
    public static int[] getMargin(JSONObject data, String key) {
        int[] margin = JsonUtils.getIntArray(data, key);
        if (margin == null || margin.length < 4) {
            throw new IllegalArgumentException("no margin under " + key);
        }
        return margin;
    }
}
