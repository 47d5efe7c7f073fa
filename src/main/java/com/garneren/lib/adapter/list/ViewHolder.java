package com.garneren.lib.adapter.list;

import android.view.View;

/**
 * Row holder for BaseListAdapter. It tags its row with itself, so getView finds it again when the
 * row is recycled.
 */
public class ViewHolder {

    private final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
