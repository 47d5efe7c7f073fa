package com.garneren.lib.widget.tangram;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds a grid for child cell views; the grid fills the width, so weighted columns share it.
 */
public class GridLayoutView extends FrameLayout {

    private final GridLayout gridLayout;

    public GridLayoutView(Context context) {
        this(context, null);
    }

    public GridLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridLayout = new GridLayout(context);
        addView(gridLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public GridLayout getGridLayout() {
        return gridLayout;
    }
}
