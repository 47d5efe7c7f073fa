/*
 * Implements ValueAnimatorCompat.AnimatorImpl by forwarding every call to one platform
 * ValueAnimator created with the object. Listener and update callbacks are wrapped in platform
 * listener objects that call the compat interfaces without arguments, so the compat side reads
 * progress back through getIntValue or getAnimatedFraction.
 */
package com.garneren.business.affair.widget.tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * AnimatorImpl on the platform's ValueAnimator (SDK 12 and above).
 */
class NativeAnimatorImpl extends ValueAnimatorCompat.AnimatorImpl {
  /**
   * Values, duration, interpolator and listeners all accumulate on this single animator for the
   * object's whole life.
   */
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
  void addListener(final ImplAnimationListener listener) {
    // Each call adds another wrapper and nothing here removes one; repeat events are not passed
    // on, because AnimatorListenerAdapter leaves onAnimationRepeat empty.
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
  void addUpdateListener(final UpdateListener updateListener) {
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        updateListener.onUpdate();
      }
    });
  }

  @Override
  void setIntValues(int from, int to) {
    animator.setIntValues(from, to);
  }

  @Override
  int getIntValue() {
    // Only valid after setIntValues: after setFloatValues the animated value is a Float, and the
    // Integer cast throws.
    return (Integer) animator.getAnimatedValue();
  }

  @Override
  void setFloatValues(float from, float to) {
    animator.setFloatValues(from, to);
  }

  @Override
  void setDuration(long duration) {
    animator.setDuration(duration);
  }

  @Override
  void cancel() {
    animator.cancel();
  }

  @Override
  float getAnimatedFraction() {
    return animator.getAnimatedFraction();
  }

  @Override
  long getDuration() {
    return animator.getDuration();
  }
}
