/*
 * Holds one full-width plain View as a coloured band. It starts 10 dp high in the divider colour,
 * and MineHorizontalDividerCell can reset both at bind.
 */
package com.garneren.lib.widget.tangram;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.garneren.lib.widget.tangram.R;
import com.garneren.lib.widget.tangram.util.CellHelper;

/**
 * A full-width horizontal band that separates groups of rows.
 */
public class MineHorizontalDividerView extends BaseCardView {

    private View dividerView;

    public MineHorizontalDividerView(Context context) {
        super(context);
    }

    public MineHorizontalDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        dividerView = new View(context);
        dividerView.setBackgroundColor(ContextCompat.getColor(context, R.color.g3_tangram_divider));
        // The cell reads and rewrites these layout params, so the band must be added with params
        // here.
        addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT, CellHelper.dp2px(10)));
    }

    public View getDividerView() {
        return dividerView;
    }
}
