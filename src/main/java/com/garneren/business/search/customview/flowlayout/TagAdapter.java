/*
 * Holds the list for a TagFlowLayout and the one listener that layout registers in setAdapter;
 * notifyDataChanged calls it so the layout rebuilds every tag from getView.
 */
package com.garneren.business.search.customview.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Data and views for a TagFlowLayout; notifyDataChanged lays the tags out again.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    private OnDataChangedListener listener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    /**
     * Package-private so only TagFlowLayout in this package registers; a second registration
     * replaces the first.
     */
    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        // A null list counts as empty, so TagFlowLayout then adds no tags and never calls getItem.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
