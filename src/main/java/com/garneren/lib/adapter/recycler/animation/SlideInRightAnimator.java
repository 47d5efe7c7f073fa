/*
 * Slides a view in from the right, starting one root-view width to the right of its laid-out
 * position.
 */
package com.garneren.lib.adapter.recycler.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class SlideInRightAnimator implements AnimatorFactory {
    @Override
    public Animator[] createAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationX", view.getRootView().getWidth(), 0)
        };
    }
}
