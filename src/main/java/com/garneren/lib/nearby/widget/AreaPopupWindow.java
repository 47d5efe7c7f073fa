/*
 * A dropdown popup that lists a fixed set of eleven area names in a vertical RecyclerView and
 * reports the tapped name to the listener given at construction. The constructor inflates the
 * content view, builds the list and then sizes the window.
 */
package com.garneren.lib.nearby.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.adapter.CityAdapter;
import com.garneren.lib.widget.DensityUtils;

import java.util.Arrays;

public class AreaPopupWindow extends PopupWindow {

    public interface OnAreaSelectListener {
        void onClick(String area);
    }

    /**
     * Kept only from the constructor; nothing else in this class reads it.
     */
    private Activity activity;
    private RecyclerView recyclerView;
    private CityAdapter areaAdapter;
    private OnAreaSelectListener selectListener;
    /**
     * Eleven entries; the popup height in the constructor is computed for exactly this many rows.
     */
    private String[] areaNames = {"全绵阳市", "涪城区", "游仙区", "安州区", "三台县", "盐亭县", "梓潼县", "北川羌族自治县", "平武县", "江油市", "高新区"};

    public AreaPopupWindow(Activity activity, OnAreaSelectListener selectListener) {
        this.activity = activity;
        this.selectListener = selectListener;
        View view = View.inflate(activity, R.layout.nearby_search_list, null);
        setContentView(view);
        initList(this.activity, view);
        // Eleven rows at 26 dp each, converted to pixels, so every entry fits without scrolling;
        // adding names here needs a matching change to the multiplier.
        setHeight(DensityUtils.dip2px(activity, 26) * 11);
        setWidth(DensityUtils.dip2px(activity, 124));
        setOutsideTouchable(true);
        // PopupWindow needs a non-null background for outside touches to dismiss it on older
        // platform versions; an empty BitmapDrawable supplies one without drawing anything.
        setBackgroundDrawable(new BitmapDrawable());
    }

    private void initList(Context context, View view) {
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        areaAdapter = new CityAdapter(context, Arrays.asList(areaNames));
        recyclerView.setAdapter(areaAdapter);
        areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (selectListener != null) {
                    // The name comes from the adapter's own data at the tapped position. A null
                    // listener means taps are ignored.
                    selectListener.onClick((String) adapter.getData().get(position));
                }
            }
        });
    }

}
