/*
 * Shows an image fitted to the view and turns touches into three callbacks through a
 * GestureDetector. Confirmed single taps are split by isOnPicture, which maps the drawable's
 * bounds through the image matrix into view coordinates and checks whether the tap point falls
 * inside. A fling whose downward speed beats its sideways speed goes to the exit listener. Each
 * listener may be null, in which case that gesture does nothing.
 */
package com.garneren.lib.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.garneren.lib.widget.photoview.OnOutsidePhotoTapListener;

/**
 * A full-size photo, fitted to the view. A tap on the picture goes to the OnTapListener, a tap
 * beside it to the OnOutsidePhotoTapListener, and a downward fling to the OnExitListener.
 */
public class MoreGesturePhotoView extends ImageView {

    public interface OnTapListener {
        void onTap(MoreGesturePhotoView v);
    }

    public interface OnExitListener {
        void onExit(MoreGesturePhotoView v, float x, float y, float velocityX, float velocityY);
    }

    private OnTapListener onTapListener;
    private OnExitListener onExitListener;
    private OnOutsidePhotoTapListener onOutsidePhotoTapListener;
    private final GestureDetector detector;

    public MoreGesturePhotoView(Context context) {
        this(context, null);
    }

    public MoreGesturePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER sets the image matrix that isOnPicture maps through.
        setScaleType(ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the detector receiving the gesture, without which
                // it would report no taps or flings.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only once the double-tap timeout has passed without a
                // second tap.
                if (isOnPicture(e.getX(), e.getY())) {
                    if (onTapListener != null) {
                        onTapListener.onTap(MoreGesturePhotoView.this);
                    }
                } else if (onOutsidePhotoTapListener != null) {
                    onOutsidePhotoTapListener.onOutsidePhotoTap(MoreGesturePhotoView.this);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Positive velocityY is downward; e.g. vx 300, vy 1200 exits, while vy -1200
                // (upward) or vx 1500, vy 1200 does not.
                if (velocityY > Math.abs(velocityX) && onExitListener != null) {
                    onExitListener.onExit(MoreGesturePhotoView.this, e2.getX(), e2.getY(), velocityX, velocityY);
                    return true;
                }
                return false;
            }
        });
    }

    /** Whether the point lies on the shown picture (the whole view when there is none). */
    private boolean isOnPicture(float x, float y) {
        Drawable d = getDrawable();
        // With no drawable or no intrinsic size there is nothing to measure, so the whole view
        // counts as the picture.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return true;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Copied so that postTranslate does not change the view's own image matrix.
        Matrix m = new Matrix(getImageMatrix());
        // The image matrix places the drawable inside the padding; adding the padding gives the
        // view coordinates that MotionEvent uses.
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        m.mapRect(rect);
        return rect.contains(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super handles the event only when the detector did not consume it.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setOnTapListener(OnTapListener listener) {
        this.onTapListener = listener;
    }

    public void setOnExitListener(OnExitListener listener) {
        this.onExitListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        this.onOutsidePhotoTapListener = listener;
    }
}
