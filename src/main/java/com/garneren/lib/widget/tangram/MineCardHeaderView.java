/*
 * Builds a card header row in code: a bold title that stretches, then a secondary "more" text and
 * a right-arrow image at the far end. The arrow is created visible here. MineCardHeaderCell fills
 * both texts and decides at each bind whether the arrow stays visible.
 */
package com.garneren.lib.widget.tangram;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.widget.tangram.R;
import com.garneren.lib.widget.tangram.util.CellHelper;

/**
 * Header of a card on the mine page: a bold title, and a "more" text with an arrow at the right.
 */
public class MineCardHeaderView extends BaseCardView {

    private TextView titleView;
    private TextView moreView;
    private ImageView arrowView;

    public MineCardHeaderView(Context context) {
        super(context);
    }

    public MineCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // At least 44 dp high, with padding only at the sides.
        setMinimumHeight(CellHelper.dp2px(44));
        int padding = CellHelper.dp2px(16);
        setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextSize(16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.g3_tangram_text_primary));
        // Width 0 with weight 1 lets the title take the free space, which pushes the more text and
        // the arrow to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        moreView = new TextView(context);
        moreView.setSingleLine(true);
        moreView.setTextSize(13);
        moreView.setTextColor(ContextCompat.getColor(context, R.color.g3_tangram_text_secondary));
        addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.g3_tangram_arrow_right);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 4 dp gap between the more text and the arrow.
        arrowParams.leftMargin = CellHelper.dp2px(4);
        addView(arrowView, arrowParams);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMoreView() {
        return moreView;
    }

    public ImageView getArrowView() {
        return arrowView;
    }
}
