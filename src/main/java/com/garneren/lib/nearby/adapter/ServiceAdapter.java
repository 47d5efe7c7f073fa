/*
 * Binds service name strings to rows and hides the divider line under the last row.
 */
package com.garneren.lib.nearby.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.lib.nearby.R;

import java.util.List;

public class ServiceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ServiceAdapter(Context context, List data) {
        super(R.layout.nearby_search_service_item, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, String service) {
        holder.setText(R.id.title, service);
        // With four services, position 3 satisfies 3 >= 3 and hides the line. Setting visibility
        // both ways resets recycled rows.
        if(holder.getLayoutPosition() >= getData().size() - 1){
            holder.getView(R.id.line).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
        }
    }


}
