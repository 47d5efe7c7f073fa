package com.garneren.seriesadapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of ItemModels, which may be of different kinds: each row's
 * view type is its model's layout.
 */
public class SeriesAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private final List<ItemModel> itemModels = new ArrayList<>();

    /**
     * The rows, to change in place; call notifyDataSetChanged after.
     */
    public List<ItemModel> getItemModels() {
        return itemModels;
    }

    @Override
    public int getItemViewType(int position) {
        return itemModels.get(position).layoutId();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (ItemModel model : itemModels) {
            if (model.layoutId() == viewType) {
                return model.createViewHolder(view);
            }
        }
        throw new IllegalStateException("no item model for layout " + viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        itemModels.get(position).bindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return itemModels.size();
    }
}
