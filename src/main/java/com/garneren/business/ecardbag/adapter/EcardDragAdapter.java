/*
 * Backs a reorderable list of e-cards, each row showing a name and a card thumbnail. setNewData
 * copies the cards into the adapter's list and bindItem fills each row from it. moveItem reorders
 * that same list and signals the move, so a drag can rearrange rows live. getData exposes the list
 * so the resulting order can be read back.
 */
package com.garneren.business.ecardbag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.bike.R;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;
import com.garneren.lib.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述:可拖拽排序的电子证照列表适配器
 */
public class EcardDragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static interface DragListener {

    }

    private Context mContext;
    private DragListener listener;
    /**
     * The only source of rows for binding, moving and getData. It is changed in place and never
     * reassigned.
     */
    private List<EcardInfoResq.EcardInfoBean> dataList = new ArrayList<>();

    public EcardDragAdapter(Context context, DragListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pasc_ecard_drag_item, parent, false);
        return new EcardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EcardViewHolder ecardHolder = (EcardViewHolder) holder;
        EcardInfoResq.EcardInfoBean info = dataList.get(position);
        bindItem(ecardHolder, info);
    }

    public void setNewData(List<EcardInfoResq.EcardInfoBean> infos) {
        dataList.clear();
        dataList.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy, so it reflects every moveItem call, and edits to
     * it change what the adapter shows.
     */
    public List<EcardInfoResq.EcardInfoBean> getData() {
        return dataList;
    }

    private void bindItem(EcardViewHolder holder, EcardInfoResq.EcardInfoBean bean) {
        holder.nameView.setText(bean.name);
        // Without an image URL the default thumbnail is set directly. With one, urlPart1 is loaded
        // and the same default drawable is passed for both of the loader's drawable arguments.
        if (bean.bgImgUrl != null) {
            ImageLoader.getInstance().loadImage(bean.bgImgUrl.urlPart1, holder.cardView,
                    R.drawable.pasc_ecard_mini_default, R.drawable.pasc_ecard_mini_default);
        } else {
            holder.cardView.setImageResource(R.drawable.pasc_ecard_mini_default);
        }
    }

    class EcardViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView deleteView;
        ImageView cardView;

        public EcardViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            deleteView = itemView.findViewById(R.id.iv_delect);
            cardView = itemView.findViewById(R.id.iv_card);
        }
    }

    /**
     * Moves the item by successive adjacent swaps so the items in between keep their order. Moving
     * 1 to 3 swaps (1,2) and then (2,3), so the item lands at 3 and the old items 2 and 3 move up
     * to 1 and 2. Equal positions swap nothing, and both positions must be valid indexes.
     */
    void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(dataList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(dataList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
