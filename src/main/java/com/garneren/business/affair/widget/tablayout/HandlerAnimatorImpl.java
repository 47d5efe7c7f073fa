/*
 * Animates a value by polling the uptime clock on the main looper instead of using a platform
 * animator. start resets the fraction and calls beginAnimation, which stamps the start time, fires
 * update then start listeners and posts the shared runnable. Each tick of update recomputes the
 * fraction from elapsed time, applies the interpolator, fires update listeners, and then either
 * reposts itself 10 ms later or ends the run. Callers read the current position through
 * getAnimatedFraction or getIntValue inside their update callbacks. Ticks run on the main thread
 * because the Handler is bound to the main looper.
 */
package com.garneren.business.affair.widget.tablayout;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.garneren.bussnesscommon.view.tablayout.AnimationUtils;
import com.garneren.bussnesscommon.view.tablayout.MathUtils;

import java.util.ArrayList;

class HandlerAnimatorImpl extends ValueAnimatorCompat.AnimatorImpl {

  /**
   * Progress that listeners see, taken after the interpolator rather than the raw time fraction.
   */
  private float animatedFraction;
  private boolean mIsRunning;
  private long mStartTime;
  private Interpolator mInterpolator;
  /**
   * Run length in milliseconds, 200 unless setDuration changes it; update divides the elapsed time
   * by it, so set it before start.
   */
  private long mDuration = 200;

  /**
   * Endpoints for getIntValue: index 0 holds the start value and index 1 the end value.
   */
  private final int[] intValues = new int[2];
  private final float[] floatValues = new float[2];

  /**
   * Shared by every instance; cancel removes only this instance's own mRunnable, so other running
   * animators keep ticking.
   */
  private static final Handler sHandler = new Handler(Looper.getMainLooper());
  private final Runnable mRunnable = new Runnable() {
    @Override
    public void run() {
      update();
    }
  };
  private ArrayList<ImplAnimationListener> mListeners;
  private ArrayList<UpdateListener> updateListeners;

  @Override
  public void start() {
    // A second call while running is ignored, so the start time is not reset; the default
    // interpolator is filled in only when none was set.
    if (mIsRunning) {
      return;
    }
    if (mInterpolator == null) {
      mInterpolator = new AccelerateDecelerateInterpolator();
    }

    mIsRunning = true;
    // Reset before beginAnimation so the first update callback sees 0 rather than the value left
    // from a previous run.
    animatedFraction = 0;

    beginAnimation();
  }

  /**
   * The start time is stamped before any listener runs so the first tick measures from here, and
   * update listeners fire once before start listeners.
   */
  final void beginAnimation() {
    mStartTime = SystemClock.uptimeMillis();
    notifyUpdateListeners();
    notifyStartListeners();

    // The first tick comes 10 ms later; update reposts itself at the same interval until the
    // duration has passed.
    sHandler.postDelayed(mRunnable, 10);
  }

  @Override
  public boolean isRunning() {
    return mIsRunning;
  }

  @Override
  public void setInterpolator(Interpolator interpolator) {
    mInterpolator = interpolator;
  }

  @Override
  public void addListener(ImplAnimationListener listener) {
    if (mListeners == null) {
      mListeners = new ArrayList<>();
    }
    mListeners.add(listener);
  }

  @Override
  public void addUpdateListener(UpdateListener animatorUpdateListener) {
    if (updateListeners == null) {
      updateListeners = new ArrayList<>();
    }
    updateListeners.add(animatorUpdateListener);
  }

  @Override
  public void setIntValues(int from, int to) {
    intValues[0] = from;
    intValues[1] = to;
  }

  @Override
  public int getIntValue() {
    // Combines the stored endpoints with the interpolated fraction, so the value follows the same
    // easing that listeners see.
    return AnimationUtils.lerp(
        intValues[0], intValues[1], getAnimatedFraction());
  }

  @Override
  public void setFloatValues(float from, float to) {
    floatValues[0] = from;
    floatValues[1] = to;
  }

  @Override
  public void setDuration(long duration) {
    mDuration = duration;
  }

  @Override
  public void cancel() {
    // Clearing the flag and the pending tick first means no update fires after cancel; listeners
    // then get a cancel callback followed by an end callback.
    mIsRunning = false;
    sHandler.removeCallbacks(mRunnable);
    notifyCancelListeners();
    notifyEndListeners();
  }

  @Override
  public float getAnimatedFraction() {
    return animatedFraction;
  }

  @Override
  public long getDuration() {
    return mDuration;
  }

  final void update() {
    if (mIsRunning) {
      // Update the animation fraction
      float fraction = MathUtils.constrain(
          (float) (SystemClock.uptimeMillis() - mStartTime) / (float) mDuration,
          0f, 1f);

      // Worked example with the default interpolator and 200 ms: 50 ms after start the raw
      // fraction is 50/200 = 0.25, which AccelerateDecelerateInterpolator turns into about 0.146.
      animatedFraction = fraction;
      // A null interpolator, possible only when setInterpolator(null) is called after start,
      // leaves the raw linear fraction in place.
      if (mInterpolator != null) {
        animatedFraction = mInterpolator.getInterpolation(fraction);
      }
      notifyUpdateListeners();
      // If we've exceeded the duration, we need to stop
      if (SystemClock.uptimeMillis() >= (mStartTime + mDuration)) {
        // At or past start plus duration, listeners have just had their last update; they now get
        // an end callback and no further tick is posted.
        mIsRunning = false;
        notifyEndListeners();
      }
    }
    // Checked again because the block above may have just cleared the flag; a cancelled animator
    // also stops here.
    if (mIsRunning) {
      // Keep 'ticking'
      sHandler.postDelayed(mRunnable, 10);
    }
  }

  private void notifyUpdateListeners() {
    if (updateListeners != null) {
      // The size is read once, so a listener added during dispatch is not called until the next
      // pass.
      for (int i = 0, count = updateListeners.size(); i < count; i++) {
        updateListeners.get(i).onUpdate();
      }
    }
  }

  private void notifyStartListeners() {
    if (mListeners != null) {
      for (int i = 0, count = mListeners.size(); i < count; i++) {
        mListeners.get(i).onAnimationStart();
      }
    }
  }

  private void notifyCancelListeners() {
    if (mListeners != null) {
      for (int i = 0, count = mListeners.size(); i < count; i++) {
        mListeners.get(i).onAnimationCancel();
      }
    }
  }

  private void notifyEndListeners() {
    if (mListeners != null) {
      for (int i = 0, count = mListeners.size(); i < count; i++) {
        mListeners.get(i).onAnimationEnd();
      }
    }
  }
}
