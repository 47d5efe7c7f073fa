/*
 * Base for ListView-style adapters over a list, where subclasses give the row layout, build a
 * holder and bind one item. getView inflates a row only when no recycled view is offered;
 * otherwise it reads the holder back from the view's tag. getView never sets that tag itself, so
 * createHolder must store the holder there.
 */
package com.garneren.lib.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T, H extends ViewHolder> extends BaseAdapter {

    public Context context;
    public List<T> data;

    public BaseListAdapter(Context context, List<T> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; getItem and getView do not check for null.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout root's own layout_ attributes are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(getItemLayoutId(), null);
            holder = createHolder(convertView);
        } else {
            holder = (H) convertView.getTag();
        }
        bindItem(holder, data.get(position), position);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    abstract public H createHolder(View itemView);

    abstract public void bindItem(H holder, T item, int position);

    abstract public int getItemLayoutId();

}
