/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, huburt-Hu/NewbieGuide), which is published on
 * JitPack only, not on Maven Central. It holds the members the app uses and does the same work:
 * pages of a dimmed overlay with highlighted spots and guide layouts placed beside them, shown
 * once per label.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;

/**
 * A spot of the page cut out of the dimmed background, given as a rect in the covered view's
 * coordinates, with an optional guide layout beside it.
 */
public class HighLight {

    public enum Shape {
        /** A circle around the rect's centre that reaches its farther edges. */
        CIRCLE
    }

    private final RectF rectF;
    private final Shape shape;
    private final RelativeGuide relativeGuide;

    HighLight(RectF rectF, Shape shape, RelativeGuide relativeGuide) {
        this.rectF = rectF;
        this.shape = shape;
        this.relativeGuide = relativeGuide;
    }

    public RectF getRectF() {
        return rectF;
    }

    public Shape getShape() {
        return shape;
    }

    /**
     * Half the larger side of the rect, 0 for a rect of no size.
     */
    public float getRadius() {
        return Math.max(rectF.width(), rectF.height()) / 2f;
    }

    public RelativeGuide getRelativeGuide() {
        return relativeGuide;
    }
}
