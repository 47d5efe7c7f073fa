package com.garneren.lib.adapter.recycler.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Builds the animators to play on a view, one fresh array per call.
 */
public interface AnimatorFactory {
    Animator[] createAnimators(View view);
}
