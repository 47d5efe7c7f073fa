/*
 * Draws a ring-shaped progress indicator over a tintable disc. setProgress clamps to 0–100 and
 * redraws; onDraw fills an oval with the centre colour, then strokes the arc over it.
 */
package com.garneren.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring over the face preview: a progress arc (0 to 100) around a centre that can be tinted.
 */
public class FaceCircleProcessView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public FaceCircleProcessView(Context context) {
        this(context, null);
    }

    public FaceCircleProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(12);
        ringPaint.setColor(Color.parseColor("#27A5F9"));
        centerPaint.setColor(Color.TRANSPARENT);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCenterColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot read.
        centerPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke straddles its path, so insetting by half the width keeps the ring inside the
        // view.
        float inset = ringPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, centerPaint);
        // Starts at 12 o'clock and sweeps clockwise 3.6° per percent: 50 gives 180°, half the
        // ring.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, ringPaint);
    }
}
