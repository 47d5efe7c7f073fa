/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, huburt-Hu/NewbieGuide), which is published on
 * JitPack only, not on Maven Central. It holds the members the app uses and does the same work:
 * pages of a dimmed overlay with highlighted spots and guide layouts placed beside them, shown
 * once per label.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a guide: a background colour laid over the window and the highlights on it.
 */
public class GuidePage {

    private int backgroundColor = 0xb2000000;
    private final List<HighLight> highLights = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /**
     * Colour over the window, usually translucent; 70% black by default.
     */
    public GuidePage setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * @param rectF         the spot, in the coordinates of the window's content
     * @param shape         shape cut out around it
     * @param round         corner radius of rounded-rectangle cut-outs; a circle has none
     * @param relativeGuide layout placed beside the spot, or null for none
     */
    public GuidePage addHighLight(RectF rectF, HighLight.Shape shape, int round, RelativeGuide relativeGuide) {
        HighLight highLight = new HighLight(rectF, shape, relativeGuide);
        if (relativeGuide != null) {
            relativeGuide.highLight = highLight;
        }
        highLights.add(highLight);
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }
}
