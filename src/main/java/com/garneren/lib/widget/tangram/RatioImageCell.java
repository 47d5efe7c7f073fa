package com.garneren.lib.widget.tangram;

import com.garneren.lib.widget.tangram.attr.ImageAttr;
import com.tmall.wireless.tangram.MVHelper;

import org.json.JSONObject;

/**
 * Full-width image "imgUrl", shaped by "ratio" (width/height); without a ratio the image sets the
 * height.
 */
public class RatioImageCell extends BaseCardCell<RatioImageView> {

    private ImageAttr image;
    private float ratio;

    @Override
    public void parseWith(JSONObject data, MVHelper resolver) {
        super.parseWith(data, resolver);
        image = new ImageAttr.Builder(data, "img").build();
        ratio = getFloat(data, "ratio", 0f);
    }

    @Override
    protected void bindViewData(RatioImageView view) {
        super.bindViewData(view);
        view.setRatio(ratio);
        setImage(view.getImageView(), image);
    }
}
