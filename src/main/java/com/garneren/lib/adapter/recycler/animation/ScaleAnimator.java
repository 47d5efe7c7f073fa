/*
 * Grows or shrinks a view from a start scale to its normal size on both axes.
 */
package com.garneren.lib.adapter.recycler.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleAnimator implements AnimatorFactory {
    private final float startScale;


    public ScaleAnimator() {
        // With no argument, the view starts at half size.
        this(0.5f);
    }


    public ScaleAnimator(float startScale) {
        this.startScale = startScale;
    }


    @Override
    public Animator[] createAnimators(View view) {
        // One animator per axis; an ObjectAnimator array is assignable to Animator[] through Java
        // array covariance.
        return new ObjectAnimator[]{
                ObjectAnimator.ofFloat(view, "scaleX", startScale, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleY", startScale, 1.0f)
        };
    }
}
