/*
 * Runs a time-based animation on the main thread by re-posting one Runnable to a shared Handler
 * every 10 ms. Each frame divides the elapsed uptime by the duration, clamps the result to 0..1,
 * passes it through the interpolator and notifies update listeners. Once the duration has passed,
 * it marks itself stopped and notifies end listeners. mIsRunning and mStartTime are shared between
 * start(), update() and cancel(), and they decide whether another frame is posted.
 */
package com.garneren.bussnesscommon.view.tablayout;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

class HandlerAnimator extends AnimatorWrapper.AnimatorImpl {
    /**
     * Slot 0 holds the start value and slot 1 the end value, as given to setIntValues.
     */
    private final int[] intValues = new int[2];
    private final float[] floatValues = new float[2];

    private boolean mIsRunning;
    private Interpolator mInterpolator;
    private long mStartTime;
    /**
     * Default length in milliseconds when setDuration is never called.
     */
    private long mDuration = 200L;
    private float animatedFraction;

    /**
     * Static and bound to the main looper, so frames of every instance run on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ArrayList<com.garneren.bussnesscommon.view.tablayout.AnimatorWrapper.AnimatorImpl.AnimatorListener> mListeners;
    private ArrayList<com.garneren.bussnesscommon.view.tablayout.AnimatorWrapper.AnimatorImpl.AnimatorUpdateListener> updateListeners;

    /**
     * A single Runnable instance, so cancel() can remove the exact callback that was posted.
     */
    private final Runnable mRunnable = new Runnable() {
        public void run() {
            HandlerAnimator.this.update();
        }
    };

    /**
     * A second start() while running does nothing. An AccelerateDecelerateInterpolator is
     * installed only when none was set, and the fraction is reset to 0 so the first notification
     * sees the start value.
     */
    public void start() {
        if (this.mIsRunning) {
            return;
        }
        if (this.mInterpolator == null) {
            this.mInterpolator = new AccelerateDecelerateInterpolator();
        }
        this.mIsRunning = true;
        this.animatedFraction = 0.0F;
        beginAnimation();
    }

    /**
     * Records the start time first, because update() measures elapsed time from it. Update
     * listeners then see fraction 0 before start listeners fire, and the first frame follows 10 ms
     * later.
     */
    final void beginAnimation() {
        this.mStartTime = SystemClock.uptimeMillis();

        notifyUpdateListeners();
        notifyAnimationStart();

        sHandler.postDelayed(this.mRunnable, 10L);
    }

    public boolean isRunning() {
        return this.mIsRunning;
    }

    public void setInterpolator(Interpolator value) {
        this.mInterpolator = value;
    }

    /**
     * The list is created on first use. Duplicates are kept, and the class has no way to remove a
     * listener.
     */
    public void addListener(AnimatorListener mListener) {
        if (this.mListeners == null) {
            this.mListeners = new ArrayList();
        }
        this.mListeners.add(mListener);
    }

    public void addUpdateListener(AnimatorUpdateListener mUpdateListener) {
        if (this.updateListeners == null) {
            this.updateListeners = new ArrayList();
        }
        this.updateListeners.add(mUpdateListener);
    }

    public void setIntValues(int start, int end) {
        this.intValues[0] = start;
        this.intValues[1] = end;
    }

    /**
     * Combines the two stored ints with the current interpolated fraction through
     * AnimationUtils.lerp, so it follows whatever the last frame computed.
     */
    public int getCurrentIntValue() {
        return AnimationUtils.lerp(this.intValues[0], this.intValues[1], getAnimatedFraction());
    }

    public void setFloatValues(float start, float end) {
        this.floatValues[0] = start;
        this.floatValues[1] = end;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    /**
     * Clears the running flag and drops any pending frame, then calls onAnimationCancel followed
     * by onAnimationEnd. This happens even if the animator was not running.
     */
    public void cancel() {
        this.mIsRunning = false;

        sHandler.removeCallbacks(this.mRunnable);

        notifyAnimationCancel();
        notifyAnimationEnd();
    }

    public float getAnimatedFraction() {
        return this.animatedFraction;
    }

    public long getDuration() {
        return this.mDuration;
    }

    /**
     * With a 200 ms duration and 100 ms elapsed, the raw fraction is 0.5 before interpolation. At
     * 250 ms it is clamped to 1. The end test below reads the clock again, separately from the
     * fraction.
     */
    final void update() {
        if (this.mIsRunning) {
            float fraction = MathUtils.constrain((float) (SystemClock.uptimeMillis() - this.mStartTime) /
                    this.mDuration, 0.0F, 1.0F);

            this.animatedFraction = (this.mInterpolator != null ? this.mInterpolator.getInterpolation(fraction) : fraction);

            notifyUpdateListeners();

            // Listeners have already received the final fraction by the time end listeners are
            // told it finished.
            if ((SystemClock.uptimeMillis() >= this.mStartTime + this.mDuration)) {
                this.mIsRunning = false;
                notifyAnimationEnd();
            }
        }
        // Checked again because the end test or a listener calling cancel() may have cleared the
        // flag; no frame is posted then.
        if (this.mIsRunning) {
            sHandler.postDelayed(this.mRunnable, 10L);
        }
    }

    private void notifyUpdateListeners() {
        if (this.updateListeners != null) {
            // The size is read once, so listeners added during this notification are not called
            // until the next frame.
            int count = this.updateListeners.size();
            for (int i = 0; i < count; i++) {
                this.updateListeners.get(i).onAnimationUpdate();
            }
        }
    }

    private void notifyAnimationStart() {
        if (this.mListeners != null) {
            int count = this.mListeners.size();
            for (int i = 0; i < count; i++) {
                this.mListeners.get(i).onAnimationStart();
            }
        }
    }

    private void notifyAnimationCancel() {
        if (this.mListeners != null) {
            int count = this.mListeners.size();
            for (int i = 0; i < count; i++)
                this.mListeners.get(i).onAnimationCancel();
        }
    }

    private void notifyAnimationEnd() {
        if (this.mListeners != null) {
            int count = this.mListeners.size();
            for (int i = 0; i < count; i++)
                this.mListeners.get(i).onAnimationEnd();
        }
    }
}
