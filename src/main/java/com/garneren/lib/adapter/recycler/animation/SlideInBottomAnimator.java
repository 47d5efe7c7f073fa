/*
 * Slides a view up from one measured height below its place to its laid-out position.
 */
package com.garneren.lib.adapter.recycler.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class SlideInBottomAnimator implements AnimatorFactory {
    @Override
    public Animator[] createAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0)
        };
    }
}
