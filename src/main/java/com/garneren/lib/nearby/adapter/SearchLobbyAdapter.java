/*
 * Binds `HallListItem` entries to lobby rows showing name, score, distance, opening time, a rating
 * bar and up to four comment tags. The adapter is declared without type parameters, so `convert`
 * casts each item itself.
 */
package com.garneren.lib.nearby.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.search.customview.flowlayout.TagFlowLayout;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.bean.HallListResp;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class SearchLobbyAdapter extends BaseQuickAdapter {


    DecimalFormat priceFormat = new DecimalFormat("0.0");

    public SearchLobbyAdapter(Context context, List data) {
        super(R.layout.nearby_search_lobby_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Any item that is not a `HallListItem` throws `ClassCastException` here.
        HallListResp.HallListItem listItem = (HallListResp.HallListItem) item;
        bindLobby(holder, listItem);
    }


    protected void bindLobby(BaseViewHolder holder, HallListResp.HallListItem lobby) {
        // The distance is shown in kilometres ("公里") above 1000 and in metres ("米") otherwise. For
        // example, 1500 becomes "1.5公里" and 600 becomes "600米".
        String locStr = lobby.distance > 1000 ? priceFormat.format(lobby.distance / 1000.0f) + "公里" : lobby.distance + "米";
        holder.setText(R.id.title, lobby.hallName)
                .setText(R.id.score, "" + lobby.commentScore)
                .setText(R.id.address, locStr)
                .setText(R.id.time, lobby.workDate + " " + lobby.workTime);
        // With no comment options the tag area is hidden instead of showing an empty layout.
        if (TextUtils.isEmpty(lobby.commentOption)) {
            holder.getView(R.id.flowTag).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.flowTag).setVisibility(View.VISIBLE);
            TagFlowLayout flowTag = (TagFlowLayout) holder.getView(R.id.flowTag);
            // Labels are comma-separated. "a,b,c,d,e" gives five labels, and only "a" to "d" are
            // shown.
            List<String> commentLabels = Arrays.asList(lobby.commentOption.split(","));
            if (commentLabels.size() > 4) {
                commentLabels = commentLabels.subList(0, 4);
            }
            flowTag.setAdapter(new StringTagAdapter(mContext, commentLabels));
        }
        RatingBar ratingBar = (RatingBar) holder.getView(R.id.ratingbar);
        ratingBar.setRating(lobby.commentScore);
        // Hides the divider under the last row only. Both branches run so that recycled rows are
        // reset.
        if(holder.getLayoutPosition() >= getData().size() - 1){
            holder.getView(R.id.line).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
        }
    }
}
