package com.garneren.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of the image cells' layouts.
 */
public class PascRatioImageView extends ImageView {

    public PascRatioImageView(Context context) {
        super(context);
    }

    public PascRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
