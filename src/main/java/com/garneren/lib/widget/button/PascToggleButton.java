package com.garneren.lib.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garneren.lib.widget.DensityUtils;

/**
 * On/off switch drawn as a rounded track with a round thumb, the thumb at the right when on. A tap
 * flips it. Every change of state, by a tap or by setToggleOn/setToggleOff, goes to the
 * OnToggleChanged listener, so callers that set the state in code detach the listener first.
 * Disabled (setEnabled(false)) or not clickable, it ignores taps.
 */
public class PascToggleButton extends View {

    private static final int COLOR_ON = 0xFF27A5F9;
    private static final int COLOR_OFF = 0xFFE5E5E5;
    private static final int COLOR_THUMB = 0xFFFFFFFF;
    /** Thumb inset from the track's edge, in dp. */
    private static final float THUMB_INSET_DP = 2f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private boolean toggleOn;
    private OnToggleChanged listener;

    public PascToggleButton(Context context) {
        this(context, null);
    }

    public PascToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void setToggleOn() {
        setToggle(true);
    }

    public void setToggleOff() {
        setToggle(false);
    }

    private void toggle() {
        setToggle(!toggleOn);
    }

    private void setToggle(boolean on) {
        if (toggleOn == on) {
            return;
        }
        toggleOn = on;
        invalidate();
        if (listener != null) {
            listener.onToggle(on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50 x 30 dp unless the layout gives a size.
        setMeasuredDimension(resolveSize(DensityUtils.dp2px(50), widthMeasureSpec),
                resolveSize(DensityUtils.dp2px(30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = height / 2f;
        trackRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        paint.setColor(toggleOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(trackRect, radius, radius, paint);

        float thumbRadius = radius - DensityUtils.dp2px(THUMB_INSET_DP);
        float cx = toggleOn ? trackRect.right - radius : trackRect.left + radius;
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, trackRect.centerY(), thumbRadius, paint);
    }

    /**
     * New state of the switch, true for on.
     */
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
