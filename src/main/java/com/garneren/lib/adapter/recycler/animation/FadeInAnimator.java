/*
 * Animates a view's alpha from a start value up to 1, fully opaque.
 */
package com.garneren.lib.adapter.recycler.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class FadeInAnimator implements AnimatorFactory {
    private final float startAlpha;


    public FadeInAnimator() {
        // With no argument, the fade starts from 0, fully transparent.
        this(0.0f);
    }


    public FadeInAnimator(float startAlpha) {
        this.startAlpha = startAlpha;
    }


    @Override
    public Animator[] createAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1.0f)
        };
    }
}
