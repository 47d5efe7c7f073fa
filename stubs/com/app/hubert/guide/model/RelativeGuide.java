/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, huburt-Hu/NewbieGuide), which is published on
 * JitPack only, not on Maven Central. It holds the members the app uses and does the same work:
 * pages of a dimmed overlay with highlighted spots and guide layouts placed beside them, shown
 * once per label.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide layout placed beside its highlight: below it for Gravity.BOTTOM, above for TOP, to the
 * left for LEFT and to the right for RIGHT, padding pixels away from it (negative moves it closer
 * or over the spot). Along the other axis it lines up with the highlight's left or top edge.
 * Subclasses may move it by overriding {@link #offsetMargin}.
 */
public class RelativeGuide {

    /**
     * Placement of the guide layout in the overlay: FrameLayout margins and gravity.
     */
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;
    }

    HighLight highLight;
    @LayoutRes
    private final int layout;
    private final int gravity;
    private final int padding;

    public RelativeGuide(@LayoutRes int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    /**
     * Inflates the layout with its placement as layout params.
     *
     * @param parent the overlay the layout goes in
     * @param anchor the view the overlay covers, whose size the margins are measured in
     */
    public final View getGuideLayout(ViewGroup parent, View anchor) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        MarginInfo marginInfo = getMarginInfo(anchor);
        offsetMargin(marginInfo, parent, view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                view.getLayoutParams().width, view.getLayoutParams().height);
        params.gravity = marginInfo.gravity;
        params.leftMargin = marginInfo.leftMargin;
        params.topMargin = marginInfo.topMargin;
        params.rightMargin = marginInfo.rightMargin;
        params.bottomMargin = marginInfo.bottomMargin;
        view.setLayoutParams(params);
        return view;
    }

    private MarginInfo getMarginInfo(View anchor) {
        MarginInfo marginInfo = new MarginInfo();
        RectF rectF = highLight.getRectF();
        switch (gravity) {
            case Gravity.LEFT:
                marginInfo.gravity = Gravity.RIGHT;
                marginInfo.rightMargin = (int) (anchor.getWidth() - rectF.left + padding);
                marginInfo.topMargin = (int) rectF.top;
                break;
            case Gravity.TOP:
                marginInfo.gravity = Gravity.BOTTOM;
                marginInfo.bottomMargin = (int) (anchor.getHeight() - rectF.top + padding);
                marginInfo.leftMargin = (int) rectF.left;
                break;
            case Gravity.RIGHT:
                marginInfo.gravity = Gravity.LEFT;
                marginInfo.leftMargin = (int) (rectF.right + padding);
                marginInfo.topMargin = (int) rectF.top;
                break;
            case Gravity.BOTTOM:
            default:
                marginInfo.gravity = Gravity.LEFT;
                marginInfo.topMargin = (int) (rectF.bottom + padding);
                marginInfo.leftMargin = (int) rectF.left;
                break;
        }
        return marginInfo;
    }

    /**
     * Adjusts the computed placement before it is applied; does nothing by default.
     *
     * @param view the inflated guide layout, not yet measured
     */
    protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View view) {
    }
}
