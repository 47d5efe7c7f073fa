/*
 * Stand-in for NewbieGuide (com.app.hubert.guide, huburt-Hu/NewbieGuide), which is published on
 * JitPack only, not on Maven Central. It holds the members the app uses and does the same work:
 * pages of a dimmed overlay with highlighted spots and guide layouts placed beside them, shown
 * once per label.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

/**
 * One page on screen: the page's background colour over the whole window with each highlight cut
 * out, and each highlight's guide layout placed beside it. A tap anywhere moves on.
 */
class GuideLayout extends FrameLayout {

    private final GuidePage guidePage;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param anchor the view the overlay covers; the highlights' rects are in its coordinates
     */
    GuideLayout(Context context, GuidePage guidePage, final Controller controller, View anchor) {
        super(context);
        this.guidePage = guidePage;
        setWillNotDraw(false);
        // Clearing pixels to cut out the highlights needs a software layer of this view's own.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (HighLight highLight : guidePage.getHighLights()) {
            RelativeGuide relativeGuide = highLight.getRelativeGuide();
            if (relativeGuide != null) {
                addView(relativeGuide.getGuideLayout(this, anchor));
            }
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.showNextOrRemove();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(guidePage.getBackgroundColor());
        for (HighLight highLight : guidePage.getHighLights()) {
            RectF rectF = highLight.getRectF();
            switch (highLight.getShape()) {
                case CIRCLE:
                    canvas.drawCircle(rectF.centerX(), rectF.centerY(), highLight.getRadius(), eraser);
                    break;
            }
        }
        super.onDraw(canvas);
    }
}
