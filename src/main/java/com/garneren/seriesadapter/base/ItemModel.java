package com.garneren.seriesadapter.base;

import android.view.View;

/**
 * One row of a SeriesAdapter: its layout, the holder made on that layout, and how it fills the
 * holder. Rows of one layout share their holders.
 */
public abstract class ItemModel<VH extends ItemViewHolder> {

    public abstract VH createViewHolder(View view);

    public abstract void bindViewHolder(VH holder);

    public abstract int layoutId();
}
