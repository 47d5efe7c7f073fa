/*
 * Turns each SearchBean into a tag view for a TagFlowLayout, which calls getView once per item
 * each time the adapter's data is reported changed.
 */
package com.garneren.business.search.customview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.search.customview.flowlayout.FlowLayout;
import com.garneren.business.search.customview.flowlayout.TagAdapter;
import com.garneren.lib.nearby.R;
import com.garneren.lib.search.bean.SearchBean;

import java.util.List;

/**
 * Search words (history or hot) as tags.
 */
public class SearchHistoryTagAdapter extends TagAdapter<SearchBean> {
    private final Context context;

    public SearchHistoryTagAdapter(Context context, List<SearchBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, SearchBean bean) {
        // A fresh view per call with no reuse, since TagFlowLayout removes and rebuilds all tags
        // on every change; the tag background is set here because the same item layout also serves
        // the grid adapter, which leaves it unset.
        View tag = View.inflate(context, R.layout.pasc_search_keyword_item, null);
        TextView text = tag.findViewById(R.id.rtv_tag);
        text.setText(bean.keyword());
        text.setBackgroundResource(R.drawable.nearby_lobby_tag);
        return tag;
    }
}
