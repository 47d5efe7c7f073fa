/*
 * Shows lobby detail items, each as the item name over its work area. A divider is drawn under
 * every row except the last.
 */
package com.garneren.lib.nearby.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.bean.NearByLobbyDetailResp;

import java.util.List;

public class LobbyDetailAdapter extends BaseQuickAdapter<NearByLobbyDetailResp.NearByLobbyDetial, BaseViewHolder> {

    public LobbyDetailAdapter(Context context, List data) {
        super(R.layout.nearby_lobby_detial_item,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, NearByLobbyDetailResp.NearByLobbyDetial item) {
        bindDetail(holder, item);
    }

    protected void bindDetail(BaseViewHolder holder, NearByLobbyDetailResp.NearByLobbyDetial lobby) {
        holder.setText(R.id.title, lobby.itemName)
                .setText(R.id.desc, lobby.workArea);
        // Only the last row hides the divider. With three items, position 2 meets 2 >= 3 - 1 and
        // the line is hidden, while positions 0 and 1 show it. Both branches set visibility,
        // because recycled holders keep their old state.
        if(holder.getLayoutPosition() >= getData().size() - 1){
            holder.getView(R.id.line).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
        }
    }
}
