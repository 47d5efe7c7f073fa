/*
 * Shows an e-card's details as name/value rows in a RecyclerView. setNewData fills the adapter's
 * own list and refreshes everything. Each row's holder looks up its name, value and divider views
 * once. onBindViewHolder passes each item to bindDetail, which styles the first row differently
 * from the rest and breaks long names over several lines.
 */
package com.garneren.business.ecardbag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.business.bike.R;
import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;

import java.util.ArrayList;
import java.util.List;

public class EcardDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own copy of the rows. setNewData refills it in place, so the field is never
     * reassigned and the caller's list is not kept.
     */
    private List<EcardDetailResq.EcardDetailInfo> items = new ArrayList<>();

    private Context mContext;

    public EcardDetailAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.pasc_ecard_detial_item, viewGroup, false);
        DetailViewHolder holder = new DetailViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DetailViewHolder holder = (DetailViewHolder) viewHolder;
        bindDetail(holder, items.get(position));
    }

    /**
     * Clears the list and then copies the given one, so later edits to the caller's list don't
     * show until the next call. Passing null makes addAll throw.
     */
    public void setNewData(List<EcardDetailResq.EcardDetailInfo> lists) {
        items.clear();
        items.addAll(lists);
        notifyDataSetChanged();
    }

    private void bindDetail(final DetailViewHolder holder, final EcardDetailResq.EcardDetailInfo info) {
        int position = holder.getLayoutPosition();
        // Only the first row shows the divider and colors its value by whether it equals the
        // normal-status string resource. Every other row hides the divider and uses the tip color.
        if (position == 0) {
            holder.lineView.setVisibility(View.VISIBLE);
            if (mContext.getResources().getString(R.string.pasc_ecard_detial_accout_nomarl).equals(info.value)) {
                holder.valueView.setTextColor(mContext.getResources().getColor(R.color.pasc_ecard_detial_nomarl_color));
            } else {
                holder.valueView.setTextColor(mContext.getResources().getColor(R.color.pasc_ecard_detial_unEnbal_color));
            }
        } else {
            holder.lineView.setVisibility(View.GONE);
            holder.valueView.setTextColor(mContext.getResources().getColor(R.color.pasc_ecard_tip_color));
        }
        if (info.name != null) {
            // wrap the name by inserting a line break whenever the text length reaches a multiple of 8
            StringBuilder builder = new StringBuilder();
            char[] mchar = info.name.toCharArray();
            for (int i = 0; i < mchar.length; i++) {
                builder.append(mchar[i]);
                // builder.length() also counts the inserted line breaks. For a 20-character name,
                // breaks come after characters 8 and 15, giving lines of 8, 7 and 5. The i check
                // stops a break after the last character.
                if (builder.length() % 8 == 0 && i != mchar.length - 1) {
                    builder.append("\n");
                }
            }
            holder.nameView.setText(builder.toString());
        }
        holder.valueView.setText(info.value);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView valueView;
        View lineView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            valueView = (TextView) itemView.findViewById(R.id.tv_value);
            lineView = itemView.findViewById(R.id.view_line_10);
        }
    }
}
