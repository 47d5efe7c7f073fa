/*
 * Shows headlines in a 36dp ViewFlipper that slides each new TextView in from the left and the old
 * one out to the right. setNews rebuilds the flipper's children from the list, one single-line
 * title per item. It starts flipping only for two or more items and makes each title's click
 * report its list index.
 */
package com.garneren.business.workspace.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garneren.lib.widget.tangram.BaseCardView;
import com.garneren.lib.workspace.bean.NewsBean;

import java.util.List;

/**
 * Scrolling news: one headline at a time, the next sliding in every few seconds. A tap reports the
 * index of the headline shown.
 */
public class MarqueeNewsView extends BaseCardView {
    /**
     * Milliseconds each headline stays on screen.
     */
    private static final int FLIP_INTERVAL = 3000;

    public interface OnNewsClickListener {
        void onNewsClick(int position);
    }

    private ViewFlipper flipper;

    public MarqueeNewsView(Context context) {
        super(context);
    }

    public MarqueeNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        flipper = new ViewFlipper(context);
        flipper.setFlipInterval(FLIP_INTERVAL);
        flipper.setInAnimation(context, android.R.anim.slide_in_left);
        flipper.setOutAnimation(context, android.R.anim.slide_out_right);
        float density = context.getResources().getDisplayMetrics().density;
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (36 * density)));
    }

    public void setNews(List<NewsBean> news, final OnNewsClickListener listener) {
        // Stopped before the children change; a null list leaves the flipper empty and still.
        flipper.stopFlipping();
        flipper.removeAllViews();
        if (news == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < news.size(); i++) {
            final int position = i;
            TextView titleView = new TextView(getContext());
            titleView.setSingleLine();
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setTextColor(0xFF333333);
            titleView.setText(news.get(i).getTitle());
            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no null check here, so setNews needs a non-null listener whenever
                    // the list has items.
                    listener.onNewsClick(position);
                }
            });
            flipper.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single headline stays in place; an empty list shows nothing.
        if (news.size() > 1) {
            flipper.startFlipping();
        }
    }
}
