/*
 * Binds each city name string to the title text of a row built from the city item layout.
 */
package com.garneren.lib.nearby.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.nearby.R;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CityAdapter(Context context, List data) {
        super(R.layout.nearby_search_city_item,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String city) {
        holder.setText(R.id.title, city);

    }
}
