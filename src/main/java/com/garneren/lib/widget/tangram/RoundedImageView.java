package com.garneren.lib.widget.tangram;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image view with rounded corners or an oval shape, set in XML with the riv_* attributes.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The image view itself, for code that treats this view as the holder of its image.
     */
    public android.widget.ImageView getImageView() {
        return this;
    }
}
