/*
 * Builds one horizontal row in code: a 24 dp icon, a title that stretches, and a subtitle at the
 * right end. It serves LeftIconRightTwoTextCell and also the rows MyCardListView creates, one per
 * card. Both fill the row through the three getters.
 */
package com.garneren.lib.widget.tangram;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.widget.tangram.R;
import com.garneren.lib.widget.tangram.util.CellHelper;

/**
 * One row: an icon and a title on the left, a second text at the right end.
 */
public class LeftIconRightTwoTextView extends BaseCardView {

    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;

    public LeftIconRightTwoTextView(Context context) {
        super(context);
    }

    public LeftIconRightTwoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Rows are at least 50 dp high even when the texts are short; the padding is only at the
        // sides, so this minimum gives the row its height.
        setMinimumHeight(CellHelper.dp2px(50));
        int padding = CellHelper.dp2px(16);
        setPadding(padding, 0, padding, 0);
        iconView = new ImageView(context);
        // FIT_CENTER keeps the whole icon visible inside the 24 dp box, unlike the CENTER_CROP
        // used by the other icon views.
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int iconSize = CellHelper.dp2px(24);
        addView(iconView, new LayoutParams(iconSize, iconSize));

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextSize(15);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.g3_tangram_text_primary));
        // Width 0 with weight 1 gives the title all the space between the icon and the subtitle,
        // which keeps the subtitle at the right end.
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        titleParams.leftMargin = CellHelper.dp2px(10);
        addView(titleView, titleParams);

        subTitleView = new TextView(context);
        subTitleView.setSingleLine(true);
        subTitleView.setTextSize(13);
        subTitleView.setTextColor(ContextCompat.getColor(context, R.color.g3_tangram_text_secondary));
        addView(subTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }
}
