/*
 * Renders plain strings as tags for a `FlowLayout`, all with the same highlighted style.
 * `SearchLobbyAdapter` uses it for up to four comment labels per lobby.
 */
package com.garneren.lib.nearby.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.search.customview.flowlayout.FlowLayout;
import com.garneren.business.search.customview.flowlayout.TagAdapter;
import com.garneren.lib.nearby.R;

import java.util.List;

public class StringTagAdapter extends TagAdapter<String> {


    Context context;
    private List<String> tags;
    private int selectedIndex = -1;

    public StringTagAdapter(Context context, List<String> datas) {
        super(datas);
        this.context = context;
        this.tags = datas;
    }

    @Override
    public View getView(FlowLayout parent, int position, String t) {
        return createTagView(parent, position, t);
    }


    public View createTagView(final FlowLayout parent, final int position, String name) {
        View tagView = View
                .inflate(context, R.layout.pasc_search_keyword_item,
                        null);
        TextView rtvTag = tagView.findViewById(R.id.rtv_tag);
        rtvTag.setText(name);
        // No selection state is read, so every tag gets the selected colour and background.
        rtvTag.setTextColor(context.getResources().getColor(R.color.nearby_search_select_bg));
        rtvTag.setBackground(context.getResources().getDrawable(R.drawable.nearby_lobby_tag_select));
        return tagView;
    }



}
