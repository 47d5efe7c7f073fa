/*
 * On each bind, sizes and colours a MineHorizontalDividerView from the cell's extras, falling back
 * to 10 dp and the divider colour resource, and leaves the view unclickable.
 */
package com.garneren.lib.widget.tangram;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.garneren.lib.widget.tangram.R;
import com.garneren.lib.widget.tangram.util.CellHelper;

/**
 * Divider band: "dividerHeight" in dp (10 unless set) and "dividerColor" ("#RRGGBB").
 */
public class MineHorizontalDividerCell extends BaseCardCell<MineHorizontalDividerView> {

    @Override
    protected void bindViewData(MineHorizontalDividerView view) {
        super.bindViewData(view);
        ViewGroup.LayoutParams lp = view.getDividerView().getLayoutParams();
        // Example: "dividerHeight": 20 sets 20 dp, converted to px; without the field the height
        // is 10 dp.
        lp.height = CellHelper.dp2px(getFloat(extras, "dividerHeight", 10f));
        view.getDividerView().setLayoutParams(lp);
        String color = getString(extras, "dividerColor");
        int defaultColor = ContextCompat.getColor(view.getContext(), R.color.g3_tangram_divider);
        int dividerColor = defaultColor;
        // An empty or missing colour keeps the default. A value that Color.parseColor rejects,
        // such as "blue2", also falls back to the default, so a bad colour does not throw out of
        // bind.
        if (!TextUtils.isEmpty(color)) {
            try {
                dividerColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                dividerColor = defaultColor;
            }
        }
        view.getDividerView().setBackgroundColor(dividerColor);
    }

    /**
     * A divider does not react to taps.
     */
    @Override
    protected void bindViewClickListener(MineHorizontalDividerView view) {
        // Super is not called, so whatever the base listener binding does is skipped here.
        view.setClickable(false);
    }
}
