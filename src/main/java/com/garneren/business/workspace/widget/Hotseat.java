/*
 * Builds the bottom tab bar from HotseatDisplayItem entries, resolving each item's title, colors
 * and icons from resources into a HotseatItemView. A tap moves focus by the tab's index in the
 * bar, then passes the item's type, not that index, to the HotseatClickListener. The listener may
 * be set before or after the tabs.
 */
package com.garneren.business.workspace.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.garneren.business.workspace.content.HotseatDisplayItem;
import com.garneren.lib.base.activity.listener.HotseatClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: one HotseatItemView per display item, in the items' order, sharing the width
 * equally. A tap focuses the tab and reports its type to the click listener.
 */
public class Hotseat extends LinearLayout {
    private final List<HotseatDisplayItem> items = new ArrayList<>();
    private HotseatClickListener clickListener;

    public Hotseat(Context context) {
        this(context, null);
    }

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setHotseatClickListener(HotseatClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Replaces the tabs with one view per item.
     */
    public void setDisplayItems(List<HotseatDisplayItem> displayItems) {
        // Clearing first makes a repeat call replace the bar rather than append to it; no tab is
        // focused until setFocusIndex runs.
        removeAllViews();
        items.clear();
        items.addAll(displayItems);
        Context context = getContext();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final HotseatDisplayItem item = items.get(i);
            final HotseatItemView itemView = new HotseatItemView(context);
            // Every resource id must resolve; an unknown one makes getString, getColor or
            // getDrawable throw and stops the build.
            itemView.setText(context.getString(item.titleRes));
            itemView.setTextColorNormal(ContextCompat.getColor(context, item.textColorNormalRes));
            itemView.setTextColorFocus(ContextCompat.getColor(context, item.textColorFocusRes));
            itemView.setNormalBackground(ContextCompat.getDrawable(context, item.iconNormalRes));
            itemView.setFocusBackground(ContextCompat.getDrawable(context, item.iconFocusRes));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFocusIndex(index);
                    if (clickListener != null) {
                        // For example, if the second item has type 3, a tap on it focuses index 1
                        // and reports 3.
                        clickListener.onItemClick(item.type);
                    }
                }
            });
            // Width 0 and weight 1 give each of n tabs 1/n of the width.
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /**
     * Focuses the tab at index (its position in the bar) and unfocuses the others.
     */
    public void setFocusIndex(int index) {
        // An out-of-range index unfocuses every tab.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof HotseatItemView) {
                ((HotseatItemView) child).setFocus(i == index);
            }
        }
    }
}
