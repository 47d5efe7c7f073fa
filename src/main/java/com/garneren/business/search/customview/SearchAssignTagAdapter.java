/*
 * Shows each SearchBean's keyword in a grid cell inflated from the keyword-item layout, reading
 * straight from the list it was given, so changes to that list show once the grid is notified.
 */
package com.garneren.business.search.customview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garneren.lib.nearby.R;
import com.garneren.lib.search.bean.SearchBean;

import java.util.List;

/**
 * Search words in a grid.
 */
public class SearchAssignTagAdapter extends BaseAdapter {
    private final Context context;
    private final List<SearchBean> beans;

    public SearchAssignTagAdapter(Context context, List<SearchBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public SearchBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused and only its text is replaced; a new one is inflated without a
        // parent, so the grid supplies its layout params.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.pasc_search_keyword_item, null);
        ((TextView) view.findViewById(R.id.rtv_tag)).setText(getItem(position).keyword());
        return view;
    }
}
