package com.garneren.business.workspace.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the Hotseat: an icon over a title, each with a normal and a focused look.
 */
public class HotseatItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;

    private Drawable normalBackground;
    private Drawable focusBackground;
    private int textColorNormal;
    private int textColorFocus;
    /**
     * False at first, so a new tab shows its normal look.
     */
    private boolean focus;

    public HotseatItemView(Context context) {
        this(context, null);
    }

    public HotseatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels; for example, density 2.0 gives a 48-pixel icon, and the cast
        // drops any fraction.
        int iconSize = (int) (24 * density);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(iconView, new LayoutParams(iconSize, iconSize));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) (2 * density);
        addView(titleView, titleParams);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setTextColorNormal(int color) {
        textColorNormal = color;
        refresh();
    }

    public void setTextColorFocus(int color) {
        textColorFocus = color;
        refresh();
    }

    /**
     * Icon shown while the tab is not focused.
     */
    public void setNormalBackground(Drawable drawable) {
        normalBackground = drawable;
        refresh();
    }

    /**
     * Icon shown while the tab is focused.
     */
    public void setFocusBackground(Drawable drawable) {
        focusBackground = drawable;
        refresh();
    }

    /**
     * Hotseat calls this on each tab in turn, so only one tab shows as focused at a time.
     */
    public void setFocus(boolean focus) {
        this.focus = focus;
        refresh();
    }

    public boolean isFocus() {
        return focus;
    }

    /**
     * A look not yet set shows as a null drawable, which clears the icon, or as color 0, which is
     * fully transparent and hides the title.
     */
    private void refresh() {
        iconView.setImageDrawable(focus ? focusBackground : normalBackground);
        titleView.setTextColor(focus ? textColorFocus : textColorNormal);
    }
}
