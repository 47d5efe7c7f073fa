/*
 * Builds a horizontal row in code: a fixed 40 dp icon, then a vertical column holding a title over
 * a smaller subtitle in the secondary colour. The column takes the width left after the icon. The
 * getters hand the three views to IconTwoTextCell for binding.
 */
package com.garneren.lib.widget.tangram;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.lib.widget.tangram.R;
import com.garneren.lib.widget.tangram.util.CellHelper;

/**
 * An icon on the left of a title with a subtitle below it.
 */
public class IconTwoTextView extends BaseCardView {

    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;

    public IconTwoTextView(Context context) {
        super(context);
    }

    public IconTwoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The same 12 dp padding on all four sides.
        int padding = CellHelper.dp2px(12);
        setPadding(padding, padding, padding, padding);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int iconSize = CellHelper.dp2px(40);
        addView(iconView, new LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Width 0 with weight 1 gives the column all the space to the right of the icon, so long
        // texts are cut at the row's edge instead of widening it.
        LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        // A 10 dp gap between the icon and the texts.
        textsParams.leftMargin = CellHelper.dp2px(10);
        addView(texts, textsParams);

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextSize(15);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.g3_tangram_text_primary));
        texts.addView(titleView);

        subTitleView = new TextView(context);
        subTitleView.setSingleLine(true);
        subTitleView.setTextSize(12);
        subTitleView.setTextColor(ContextCompat.getColor(context, R.color.g3_tangram_text_secondary));
        LayoutParams subTitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 4 dp gap under the title.
        subTitleParams.topMargin = CellHelper.dp2px(4);
        texts.addView(subTitleView, subTitleParams);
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
