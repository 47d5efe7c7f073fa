/*
 * Stand-in for FlycoRoundView (com.flyco.roundview), which is not served on Maven Central. It holds
 * only the members the app uses, doing the same work: a rounded, solid-colour background.
 */
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

// The library's own R; named here so the build generates it for this package.
import com.flyco.roundview.R;

/**
 * Draws a round view's background: a solid colour with rounded corners. Set from the layout's
 * rv_backgroundColor, rv_cornerRadius (a dimension) and rv_isRadiusHalfHeight (corners of half
 * the height, so the view reads as a pill or, when square, a dot).
 */
public class RoundViewDelegate {

    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int backgroundColor;
    private int cornerRadius;
    private boolean isRadiusHalfHeight;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        backgroundColor = a.getColor(R.styleable.RoundTextView_rv_backgroundColor, 0);
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius, 0);
        isRadiusHalfHeight = a.getBoolean(R.styleable.RoundTextView_rv_isRadiusHalfHeight, false);
        a.recycle();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    /**
     * Applies the colour and radius as the view's background. With rv_isRadiusHalfHeight the
     * radius follows the view's current height, so the view calls this again after layout.
     */
    public void setBgSelector() {
        background.setColor(backgroundColor);
        background.setCornerRadius(isRadiusHalfHeight ? view.getHeight() / 2f : cornerRadius);
        view.setBackground(background);
    }
}
