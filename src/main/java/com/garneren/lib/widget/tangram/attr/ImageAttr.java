package com.garneren.lib.widget.tangram.attr;

import com.garneren.lib.widget.tangram.util.CellHelper;
import com.garneren.lib.widget.tangram.util.JsonUtils;

import org.json.JSONObject;

/**
 * How a cell shows one image, read from the cell data under a key prefix: for key "icon" the data
 * fields are "iconUrl", "iconWidth" and "iconHeight" (dp). Values given to the builder are the
 * defaults that the data fields override.
 */
public class ImageAttr {
    /** Image url, or the name of a bundled image; null when the data has none. */
    public final String url;
    /** Size in px; 0 leaves the view's own size. */
    public final int width;
    public final int height;
    /** Margins in px in the order left, top, right, bottom; null leaves the view's margins. */
    public final int[] margin;
    /** Drawable shown while loading and when there is no url; 0 for none. */
    public final int placeholder;
    /** Scale the image to fit inside the view, keeping its aspect ratio. */
    public final boolean fitSize;
    /** Show the view with the defaults even when the data has no url; otherwise it is hidden. */
    public final boolean useDefault;

    private ImageAttr(Builder builder) {
        url = JsonUtils.getString(builder.data, builder.key + "Url");
        double widthDp = JsonUtils.getFloat(builder.data, builder.key + "Width", (float) builder.width);
        double heightDp = JsonUtils.getFloat(builder.data, builder.key + "Height", (float) builder.height);
        width = widthDp > 0 ? CellHelper.dp2px(widthDp) : 0;
        height = heightDp > 0 ? CellHelper.dp2px(heightDp) : 0;
        margin = builder.margin;
        placeholder = builder.placeholder;
        fitSize = builder.fitSize;
        useDefault = builder.useDefault;
    }

    public static class Builder {
        private final JSONObject data;
        private final String key;
        private double width;
        private double height;
        private int[] margin;
        private int placeholder;
        private boolean fitSize;
        private boolean useDefault;

        public Builder(JSONObject data, String key) {
            this.data = data;
            this.key = key;
        }

        public Builder useDefault(boolean useDefault) {
            this.useDefault = useDefault;
            return this;
        }

        /** Default width in dp. */
        public Builder width(double width) {
            this.width = width;
            return this;
        }

        /** Default height in dp. */
        public Builder height(double height) {
            this.height = height;
            return this;
        }

        /** Margins in px, left, top, right, bottom. */
        public Builder margin(int[] margin) {
            this.margin = margin;
            return this;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder fitSize(boolean fitSize) {
            this.fitSize = fitSize;
            return this;
        }

        public ImageAttr build() {
            return new ImageAttr(this);
        }
    }
}
