package com.garneren.lib.widget.tangram.style;

import android.graphics.Color;

import com.garneren.lib.widget.tangram.util.JsonUtils;

import org.json.JSONObject;

/**
 * How a cell shows one text, read from the cell data under a key as TextAttr reads it: for key
 * "title" the text is "title", and "titleColor" ("#RRGGBB") and "titleFontSize" (sp) style it.
 * The builder's values are the defaults; weight and line count come from the builder.
 */
public class TextStyle {
    public final String text;
    public final int textColor;
    public final float textSize;
    public final boolean bold;
    public final int maxLines;

    private TextStyle(Builder builder) {
        text = JsonUtils.getString(builder.data, builder.key);
        String color = JsonUtils.getString(builder.data, builder.key + "Color");
        int parsed = builder.textColor;
        if (color != null && !color.isEmpty()) {
            try {
                parsed = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                parsed = builder.textColor;
            }
        }
        textColor = parsed;
        textSize = JsonUtils.getFloat(builder.data, builder.key + "FontSize", builder.textSize);
        bold = builder.bold;
        maxLines = builder.maxLines;
    }

    public static class Builder {
        private final JSONObject data;
        private final String key;
        private boolean bold;
        private float textSize;
        private int textColor;
        private int maxLines;

        public Builder(JSONObject data, String key) {
            this.data = data;
            this.key = key;
        }

        public Builder bold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public Builder textSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder maxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        public TextStyle build() {
            return new TextStyle(this);
        }
    }
}
