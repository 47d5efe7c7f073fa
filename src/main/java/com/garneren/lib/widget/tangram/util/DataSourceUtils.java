package com.garneren.lib.widget.tangram.util;

import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.widget.tangram.BasePascCell;
import com.garneren.lib.widget.tangram.model.ValueProvider;

import java.util.Map;

/**
 * Shows a cell's data source item in its views: the value under a key of a ValueProvider (or a
 * map).
 */
public class DataSourceUtils {

    public static Object value(Object item, String key) {
        if (item instanceof ValueProvider) {
            return ((ValueProvider) item).optValue(key);
        }
        if (item instanceof Map) {
            return ((Map<?, ?>) item).get(key);
        }
        return null;
    }

    /**
     * The text under key; without one the view keeps what it shows.
     */
    public static void bindText(TextView textView, Object item, String key) {
        Object value = value(item, key);
        if (value != null) {
            textView.setText(String.valueOf(value));
        }
    }

    /**
     * The image under key, or under key + "Url": a drawable resource (Integer) or a url loaded by
     * the cell. Without one the view is cleared, unless the cell keeps its config's data.
     */
    public static void bindImage(BasePascCell<?> cell, ImageView imageView, Object item, String key) {
        Object value = value(item, key);
        if (value == null) {
            value = value(item, key + "Url");
        }
        if (value instanceof Integer && (Integer) value != 0) {
            imageView.setImageResource((Integer) value);
        } else if (value instanceof String && !((String) value).isEmpty()) {
            cell.doLoadImageUrl(imageView, (String) value);
        } else if (!cell.isDefaultDataEnable()) {
            imageView.setImageDrawable(null);
        }
    }
}
