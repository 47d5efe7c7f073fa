package com.garneren.lib.widget.tangram.attr;

import android.graphics.Color;
import android.util.TypedValue;

import com.garneren.lib.widget.tangram.util.JsonUtils;

import org.json.JSONObject;

/**
 * How a cell shows one text, read from the cell data under a key: for key "title" the text is
 * "title", and "titleColor" ("#RRGGBB") and "titleFontSize" style it. Values given to
 * the builder are the defaults that the data fields override.
 */
public class TextAttr {
    /** The text; null when the data has none. */
    public final String text;
    /** Null keeps the view's colour. */
    public final Integer textColor;
    /** 0 keeps the view's size. */
    public final float textSize;
    /** A TypedValue.COMPLEX_UNIT_* for textSize; sp unless set. */
    public final int sizeUnit;
    /** Null keeps the view's gravity. */
    public final Integer gravity;
    /** Show the view even when the data has no text; otherwise it is hidden. */
    public final boolean useDefault;

    private TextAttr(Builder builder) {
        text = JsonUtils.getString(builder.data, builder.key);
        textColor = parseColor(JsonUtils.getString(builder.data, builder.key + "Color"), builder.textColor);
        textSize = JsonUtils.getFloat(builder.data, builder.key + "FontSize", 0f);
        sizeUnit = builder.sizeUnit;
        gravity = builder.gravity;
        useDefault = builder.useDefault;
    }

    private static Integer parseColor(String color, Integer defaultColor) {
        if (color == null || color.isEmpty()) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public static class Builder {
        private final JSONObject data;
        private final String key;
        private Integer textColor;
        private int sizeUnit = TypedValue.COMPLEX_UNIT_SP;
        private Integer gravity;
        private boolean useDefault;

        public Builder(JSONObject data, String key) {
            this.data = data;
            this.key = key;
        }

        public Builder useDefault(boolean useDefault) {
            this.useDefault = useDefault;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder sizeUnit(int sizeUnit) {
            this.sizeUnit = sizeUnit;
            return this;
        }

        public TextAttr build() {
            return new TextAttr(this);
        }
    }
}
