/*
 * Gives callers one animator API whose work is done by an AnimatorImpl fixed at construction.
 * Every public method forwards straight to that engine. The two listener methods wrap caller
 * callbacks so that each one receives this wrapper instead of the engine. Set values, duration and
 * interpolator before start(), because the engine reads them while frames run.
 */
package com.garneren.bussnesscommon.view.tablayout;

import android.view.animation.Interpolator;

class AnimatorWrapper {
    /**
     * Single engine that receives every call; it cannot be replaced after construction.
     */
    private final AnimatorImpl impl;

    public void start()
    {
        impl.start();
    }

    public boolean isRunning()
    {
        return impl.isRunning();
    }

    public void setInterpolator(Interpolator interpolator)
    {
        impl.setInterpolator(interpolator);
    }

    /**
     * The engine's update callback has no arguments, so the anonymous adapter passes this wrapper,
     * letting the listener read getCurrentIntValue() or getAnimatedFraction(). A null listener is
     * passed to the engine unchanged.
     */
    public void addUpdateListener(final WrapperUpdateListener listener)
    {
        if (listener != null)
        {
            impl.addUpdateListener(new AnimatorImpl.AnimatorUpdateListener() {
                public void onAnimationUpdate()
                {
                    listener.onUpdate(AnimatorWrapper.this);
                }
            });
        }
        else
        {
            impl.addUpdateListener(null);
        }
    }

    /**
     * Maps the engine's start, end and cancel callbacks onto onAnimationStart3, onAnimationEnd3
     * and onAnimationCancel of the caller's listener, each given this wrapper. A null listener is
     * forwarded as is.
     */
    public void addListener(final WrapperListener listener)
    {
        if (listener != null)
        {
            impl.addListener(new AnimatorImpl.AnimatorListener() {
                public void onAnimationStart()
                {
                    listener.onAnimationStart3(AnimatorWrapper.this);
                }

                public void onAnimationEnd()
                {
                    listener.onAnimationEnd3(AnimatorWrapper.this);
                }

                public void onAnimationCancel()
                {
                    listener.onAnimationCancel(AnimatorWrapper.this);
                }
            });
        }
        else
        {
            impl.addListener(null);
        }
    }

    /**
     * The stored pair is what getCurrentIntValue() later combines with the animated fraction.
     */
    public void setIntValues(int start, int end)
    {
        impl.setIntValues(start, end);
    }

    public int getCurrentIntValue()
    {
        return impl.getCurrentIntValue();
    }

    public void setFloatValues(float start, float end)
    {
        impl.setFloatValues(start, end);
    }

    public void setDuration(long duration)
    {
        impl.setDuration(duration);
    }

    public void cancel()
    {
        impl.cancel();
    }

    public float getAnimatedFraction()
    {
        return impl.getAnimatedFraction();
    }

    public long getDuration()
    {
        return impl.getDuration();
    }

    /**
     * Package-private, so instances come from AnimatorProvider.createAnimator(), which picks the
     * engine.
     */
    AnimatorWrapper(AnimatorImpl impl)
    {
        this.impl = impl;
    }

    /**
     * Contract each engine implements; its listeners take no arguments, and AnimatorWrapper adds
     * itself when it relays them.
     */
    static abstract class AnimatorImpl {
        abstract void start();

        abstract boolean isRunning();

        abstract void setInterpolator(Interpolator paramInterpolator);

        abstract void addListener(AnimatorListener paramAnimatorListener);

        abstract void addUpdateListener(AnimatorUpdateListener paramAnimatorUpdateListener);

        abstract void setIntValues(int paramInt1, int paramInt2);

        abstract void setFloatValues(float paramFloat1, float paramFloat2);

        abstract int getCurrentIntValue();

        abstract void setDuration(long paramLong);

        abstract float getAnimatedFraction();

        abstract long getDuration();

        abstract void cancel();

        static abstract interface AnimatorUpdateListener {
            public abstract void onAnimationUpdate();
        }

        static abstract interface AnimatorListener {
            public abstract void onAnimationStart();

            public abstract void onAnimationEnd();

            public abstract void onAnimationCancel();
        }
    }

    /**
     * Lets AnimatorProvider hide which engine is chosen behind a single create() call.
     */
    static abstract interface AnimatorFactory {
        public abstract AnimatorWrapper create();
    }

    /**
     * No-op WrapperListener, so a caller can override only the callbacks it needs.
     */
    static class WrapperListenerAdapter implements WrapperListener {
        @Override
        public void onAnimationStart3(AnimatorWrapper animator) {

        }

        @Override
        public void onAnimationEnd3(AnimatorWrapper animator) {

        }

        @Override
        public void onAnimationCancel(AnimatorWrapper animator) {

        }
    }

    static abstract interface WrapperListener {
        public abstract void onAnimationStart3(AnimatorWrapper paramAnimatorWrapper);

        public abstract void onAnimationEnd3(AnimatorWrapper paramAnimatorWrapper);

        public abstract void onAnimationCancel(AnimatorWrapper paramAnimatorWrapper);
    }

    static abstract interface WrapperUpdateListener {
        public abstract void onUpdate(AnimatorWrapper paramAnimatorWrapper);
    }
}
