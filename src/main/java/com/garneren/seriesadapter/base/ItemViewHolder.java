package com.garneren.seriesadapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The view holder of one ItemModel's row.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
