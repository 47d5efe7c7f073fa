/*
 * Builds a small centred tile in code from an ImageView for the icon and a single-line TextView
 * for the title. Both are added with fixed sizes here and handed to IconTextCell through the
 * getters, which fills them on each bind.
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
 * An icon above a one-line title, centred.
 */
public class IconTextView extends BaseCardView {

    private ImageView iconView;
    private TextView titleView;

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        // Each child is centred across the width; the padding adds 8 dp above and below but none
        // at the sides.
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = CellHelper.dp2px(8);
        setPadding(0, padding, 0, padding);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int iconSize = CellHelper.dp2px(36);
        // A fixed 36 dp square, the same as IconTextCell's default icon size.
        addView(iconView, new LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setTextSize(12);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.g3_tangram_text_primary));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 6 dp gap separates the title from the icon.
        titleParams.topMargin = CellHelper.dp2px(6);
        addView(titleView, titleParams);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
