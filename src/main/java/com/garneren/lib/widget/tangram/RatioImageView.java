/*
 * Keeps a ratio and, when it is positive, derives this view's height from the measured width in
 * onMeasure; the image then fills that height. When the ratio is not positive, the ImageView's
 * adjustViewBounds lets the image's own aspect set the height.
 */
package com.garneren.lib.widget.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A full-width image whose height follows a width:height ratio.
 */
public class RatioImageView extends BaseCardView {

    private ImageView imageView;
    private float ratio;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Width divided by height, e.g. 2 for an image twice as wide as high; 0 or less lets the image
     * set the height.
     */
    public void setRatio(float ratio) {
        // Does nothing when the ratio is unchanged; the field starts at 0, which matches the
        // adjust-bounds setup made in initViews.
        if (this.ratio != ratio) {
            this.ratio = ratio;
            imageView.setAdjustViewBounds(ratio <= 0);
            // With the height fixed by onMeasure, MATCH_PARENT makes the image fill it and
            // CENTER_CROP trims the overflow.
            imageView.getLayoutParams().height = ratio > 0 ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width has no usable size to work from, so the incoming height spec is
        // kept.
        if (ratio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Rounds to the nearest px: a width of 1080 with ratio 2 gives 540; a width of 100
            // with ratio 1.5 gives 66.67 plus 0.5, truncated to 67.
            int height = (int) (width / ratio + 0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
