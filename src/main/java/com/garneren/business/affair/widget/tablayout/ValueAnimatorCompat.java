/*
 * Gives callers one animator API whose work is delegated to an AnimatorImpl handed in at
 * construction. Each public method forwards directly to that impl. Listener registration wraps the
 * caller's listener in an impl-level listener that calls back with this wrapper as the argument,
 * so callers never deal with the impl. AnimatorImpl declares the contract an engine must meet,
 * with its own argument-free listener interfaces.
 */
package com.garneren.business.affair.widget.tablayout;

import android.view.animation.Interpolator;

class ValueAnimatorCompat {

  /**
   * Builds a ready-to-use animator; ValueAnimatorCompatProvider holds the implementation in use.
   */
  interface Factory {

    ValueAnimatorCompat create();
  }

  /**
   * Callbacks that receive the wrapper animator; when the handler-driven engine is cancelled,
   * onAnimationCancel is followed by onAnimationEnd2.
   */
  interface AnimatorListener {

    void onAnimationStart2(ValueAnimatorCompat animation);

    void onAnimationEnd2(ValueAnimatorCompat animation);

    void onAnimationCancel(ValueAnimatorCompat animation);
  }

  /**
   * No-op base so a listener can override only the callbacks it needs.
   */
  static class AnimatorListenerAdapter implements AnimatorListener {

    @Override
    public void onAnimationStart2(ValueAnimatorCompat animation) {
    }

    @Override
    public void onAnimationEnd2(ValueAnimatorCompat animation) {
    }

    @Override
    public void onAnimationCancel(ValueAnimatorCompat animation) {
    }
  }

  interface AnimatorUpdateListener {

    void onAnimationUpdate(ValueAnimatorCompat animator);
  }

  /**
   * Engine contract behind the wrapper; its listeners take no arguments, and the wrapper supplies
   * the animator reference.
   */
  abstract static class AnimatorImpl {

    abstract void start();

    abstract boolean isRunning();

    abstract void setInterpolator(Interpolator interpolator);

    abstract void addListener(ImplAnimationListener listener);

    abstract void addUpdateListener(UpdateListener animatorUpdateListener);

    abstract void setIntValues(int from, int to);

    abstract int getIntValue();

    abstract void setFloatValues(float from, float to);

    abstract void setDuration(long duration);

    abstract void cancel();

    abstract float getAnimatedFraction();

    abstract long getDuration();

    interface ImplAnimationListener {

      void onAnimationStart();

      void onAnimationEnd();

      void onAnimationCancel();
    }

    interface UpdateListener {

      void onUpdate();
    }
  }

  /**
   * Fixed for the wrapper's lifetime; every call is forwarded to it.
   */
  private final AnimatorImpl animator;

  ValueAnimatorCompat(AnimatorImpl impl) {
    animator = impl;
  }

  public void start() {
    animator.start();
  }

  public boolean isRunning() {
    return animator.isRunning();
  }

  public void setInterpolator(Interpolator interpolator) {
    animator.setInterpolator(interpolator);
  }

  /**
   * Each call registers a new adapter, so adding the same listener twice delivers two callbacks
   * per frame; a null listener is forwarded as null.
   */
  public void addUpdateListener(final AnimatorUpdateListener updateListener) {
    if (updateListener != null) {
      animator.addUpdateListener(new AnimatorImpl.UpdateListener() {
        @Override
        public void onUpdate() {
          updateListener.onAnimationUpdate(ValueAnimatorCompat.this);
        }
      });
    }  else {
      animator.addUpdateListener(null);
    }
  }

  /**
   * Each impl event maps to the matching callback with this wrapper as the argument; null is
   * forwarded as is.
   */
  public void addListener(final AnimatorListener listener) {
    if (listener != null) {
      animator.addListener(new AnimatorImpl.ImplAnimationListener() {
        @Override
        public void onAnimationStart() {
          listener.onAnimationStart2(ValueAnimatorCompat.this);
        }

        @Override
        public void onAnimationEnd() {
          listener.onAnimationEnd2(ValueAnimatorCompat.this);
        }

        @Override
        public void onAnimationCancel() {
          listener.onAnimationCancel(ValueAnimatorCompat.this);
        }
      });
    } else {
      animator.addListener(null);
    }
  }

  public void setIntValues(int from, int to) {
    animator.setIntValues(from, to);
  }

  public int getIntValue() {
    return animator.getIntValue();
  }

  public void setFloatValues(float from, float to) {
    animator.setFloatValues(from, to);
  }

  public void setDuration(long duration) {
    animator.setDuration(duration);
  }

  public void cancel() {
    animator.cancel();
  }

  public float getAnimatedFraction() {
    return animator.getAnimatedFraction();
  }

  public long getDuration() {
    return animator.getDuration();
  }
}
