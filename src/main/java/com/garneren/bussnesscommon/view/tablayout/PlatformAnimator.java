/*
 * Backs AnimatorWrapper with one ValueAnimator created along with the object. Each method passes
 * straight to that animator. The listener methods wrap the wrapper's listener types in platform
 * ones and drop the Animator argument the platform passes.
 */
package com.garneren.bussnesscommon.view.tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * AnimatorImpl on the platform's ValueAnimator (SDK 12 and above).
 */
class PlatformAnimator extends AnimatorWrapper.AnimatorImpl {
    private final ValueAnimator animator = new ValueAnimator();

    @Override
    void start() {
        animator.start();
    }

    @Override
    boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    void addListener(final AnimatorListener listener) {
        // Each call adds another listener rather than replacing one. onAnimationRepeat is left to
        // the adapter's empty default, so repeats are not reported.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel();
            }
        });
    }

    @Override
    void addUpdateListener(final AnimatorUpdateListener listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onAnimationUpdate();
            }
        });
    }

    @Override
    void setIntValues(int start, int end) {
        animator.setIntValues(start, end);
    }

    @Override
    void setFloatValues(float start, float end) {
        animator.setFloatValues(start, end);
    }

    @Override
    int getCurrentIntValue() {
        // Holds only with int values: after setFloatValues the animated value is a Float, and this
        // cast throws ClassCastException.
        return (Integer) animator.getAnimatedValue();
    }

    @Override
    void setDuration(long duration) {
        animator.setDuration(duration);
    }

    @Override
    float getAnimatedFraction() {
        return animator.getAnimatedFraction();
    }

    @Override
    long getDuration() {
        return animator.getDuration();
    }

    @Override
    void cancel() {
        animator.cancel();
    }
}
