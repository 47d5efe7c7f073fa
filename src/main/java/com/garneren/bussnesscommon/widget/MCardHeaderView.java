/*
 * Inflates the card header layout into itself and hands out its title, more and recommendation
 * text views, which MCardHeaderCell fills when it binds data and refreshes when its recommendation
 * text changes.
 */
package com.garneren.bussnesscommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.garneren.bussnesscommon.R;
import com.garneren.lib.widget.tangram.BaseCardView;

/**
 * Header of a home card: the title with a "more" link on its right, and a line of recommendation
 * text below.
 */
public class MCardHeaderView extends BaseCardView {
    /**
     * Set in initViews; until it runs, all three getters return null.
     */
    private TextView titleView;
    private TextView moreView;
    private TextView recommendView;

    public MCardHeaderView(Context context) {
        super(context);
    }

    public MCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        // Passing this as the root adds the layout's views straight into this header.
        LayoutInflater.from(context).inflate(R.layout.common_cell_mcard_header, this);
        titleView = (TextView) findViewById(R.id.mcard_header_title);
        moreView = (TextView) findViewById(R.id.mcard_header_more);
        recommendView = (TextView) findViewById(R.id.mcard_header_recommend);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMoreView() {
        return moreView;
    }

    public TextView getRecommendView() {
        return recommendView;
    }
}
