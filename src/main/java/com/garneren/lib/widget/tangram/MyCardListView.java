package com.garneren.lib.widget.tangram;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Column of card rows, one LeftIconRightTwoTextView per card; MyCardListCell fills it.
 */
public class MyCardListView extends BaseCardView {

    public MyCardListView(Context context) {
        super(context);
    }

    public MyCardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
    }

    /**
     * The row at index, made when the list has fewer rows; rows past count are removed.
     */
    LeftIconRightTwoTextView obtainRow(int index) {
        if (index < getChildCount()) {
            return (LeftIconRightTwoTextView) getChildAt(index);
        }
        LeftIconRightTwoTextView row = new LeftIconRightTwoTextView(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    void trimRows(int count) {
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
    }
}
