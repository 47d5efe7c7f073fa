package com.garneren.seriesadapter;

import com.garneren.seriesadapter.base.ItemModel;
import com.garneren.seriesadapter.base.ItemViewHolder;

/**
 * A row that does something when chosen: run() performs the action set on it.
 */
public abstract class ActionItemModel<VH extends ItemViewHolder> extends ItemModel<VH> implements Runnable {

    private Runnable action;

    public ActionItemModel<VH> setAction(Runnable action) {
        this.action = action;
        return this;
    }

    @Override
    public void run() {
        if (action != null) {
            action.run();
        }
    }
}
