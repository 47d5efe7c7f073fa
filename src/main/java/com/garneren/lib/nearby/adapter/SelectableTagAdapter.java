/*
 * Renders `SelectItem` entries as tags for a `FlowLayout`. Each tag is styled from that item's own
 * `selected` flag, and `getSelectedNames` turns the selected names into one comma-joined string.
 */
package com.garneren.lib.nearby.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.search.customview.flowlayout.FlowLayout;
import com.garneren.business.search.customview.flowlayout.TagAdapter;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.bean.SelectItem;

import java.util.List;

public class SelectableTagAdapter extends TagAdapter<SelectItem> {


    Context context;
    private List<SelectItem> tags;
    private int selectedIndex = -1;

    public SelectableTagAdapter(Context context, List<SelectItem> datas) {
        super(datas);
        this.context = context;
        this.tags = datas;
    }

    @Override
    public View getView(FlowLayout parent, int position, SelectItem t) {
        return createTagView(parent, position, t);
    }

    public void setSelect(int position){
        selectedIndex = position;
    }

    public View createTagView(final FlowLayout parent, final int position, SelectItem tag) {
        // Inflated with no parent; the flow layout adds the returned view itself.
        View tagView = View
                .inflate(context, R.layout.pasc_search_keyword_item,
                        null);
        TextView rtvTag = tagView.findViewById(R.id.rtv_tag);
        rtvTag.setText(tag.name);

        // Selected tags get the highlight colour and background, and all others get the plain
        // style.
        if(tag.selected){
            rtvTag.setTextColor(context.getResources().getColor(R.color.nearby_search_select_bg));
            rtvTag.setBackground(context.getResources().getDrawable(R.drawable.nearby_lobby_tag_select));
        }else {
            rtvTag.setTextColor(context.getResources().getColor(R.color.nearby_black_333333));
            rtvTag.setBackground(context.getResources().getDrawable(R.drawable.nearby_lobby_tag));
        }
        return tagView;
    }


    // Comma-separated names of all selected tags
    public String getSelectedNames(){
        // Builds "name," for each selected item and then drops the trailing comma. With A and C
        // selected out of A, B and C the result is "A,C", and with nothing selected it is "".
        String result = "";
        // `tags` is the same list handed to the superclass, so `getItem(i)` reads it in order.
        for (int i=0;i<tags.size();i++){
            SelectItem item = getItem(i);
            if(item.selected){
                result += item.name+",";
            }
        }
        if(result.endsWith(",")){
            result = result.substring(0,result.length()-1);
        }
        return result;
    }


}
