/*
 * Builds a settings row in code: a 20 dp icon, a stretching title, a secondary hint text and a
 * right arrow. Only the icon and the two texts are exposed to SettingItemCell. The arrow is a
 * local view with no getter, so nothing here changes it after creation.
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
 * A settings row: optional icon, title, a hint at the right and an arrow.
 */
public class SettingItemView extends BaseCardView {

    private ImageView iconView;
    private TextView titleView;
    private TextView subTitleView;

    public SettingItemView(Context context) {
        super(context);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // At least 50 dp high, with 16 dp padding only at the sides.
        setMinimumHeight(CellHelper.dp2px(50));
        int padding = CellHelper.dp2px(16);
        setPadding(padding, 0, padding, 0);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int iconSize = CellHelper.dp2px(20);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        // The 10 dp gap belongs to the icon, so when the icon is GONE its margin goes too and the
        // title starts at the padding.
        iconParams.rightMargin = CellHelper.dp2px(10);
        addView(iconView, iconParams);

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextSize(15);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.g3_tangram_text_primary));
        // Width 0 with weight 1 lets the title fill the middle, which keeps the hint and the arrow
        // at the right end.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        subTitleView = new TextView(context);
        subTitleView.setSingleLine(true);
        subTitleView.setTextSize(13);
        subTitleView.setTextColor(ContextCompat.getColor(context, R.color.g3_tangram_text_secondary));
        addView(subTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ImageView arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.g3_tangram_arrow_right);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 4 dp gap between the hint and the arrow.
        arrowParams.leftMargin = CellHelper.dp2px(4);
        addView(arrowView, arrowParams);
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
