/*
 * Shows the cards not yet bound as a RecyclerView list: setNewData replaces the list and redraws
 * it, and each row shows the card's name, an arrow and its background image. A tap on a row hands
 * that card and the row's position to the OnCardClickListener given to the constructor.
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
import com.garneren.lib.ecardbag.net.resq.NotBindListResq;
import com.garneren.lib.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NotBindCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getData returns this same list, so a caller's edits change the rows shown without a redraw
     * until notifyDataSetChanged is called.
     */
    private List<NotBindListResq.NotBindCard> items = new ArrayList<NotBindListResq.NotBindCard>();

    private Context mContext;
    private NotBindCardAdapter.OnCardClickListener listener;

    public NotBindCardAdapter(Context context, NotBindCardAdapter.OnCardClickListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.pasc_ecard_drag_item, viewGroup, false);
        NotBindCardAdapter.DragViewHolder holder = new NotBindCardAdapter.DragViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NotBindCardAdapter.DragViewHolder holder = (NotBindCardAdapter.DragViewHolder) viewHolder;
        // The cast holds because onCreateViewHolder makes only DragViewHolder rows.
        bindItem(holder, items.get(position));
    }

    /**
     * The entries are copied into items, so later changes to the caller's list do not reach the
     * adapter; a null list throws NullPointerException at addAll.
     */
    public void setNewData(List<NotBindListResq.NotBindCard> lists) {
        items.clear();
        items.addAll(lists);
        notifyDataSetChanged();
    }

    public List<NotBindListResq.NotBindCard> getData() {
        return items;
    }

    private void bindItem(final NotBindCardAdapter.DragViewHolder holder, final NotBindListResq.NotBindCard info) {
        holder.nameView.setText(info.name);
        holder.arrowIcon.setImageResource(R.drawable.pasc_ecard_right_arrow);
        // A card without bgImgUrl gets the default picture; with one, the same default serves
        // while loading and when loading fails.
        if (info.bgImgUrl != null) {
            ImageLoader.getInstance().loadImage(info.bgImgUrl.urlPart1, holder.cardImage, R.drawable.pasc_ecard_mini_default, R.drawable.pasc_ecard_mini_default);
        } else {
            holder.cardImage.setImageResource(R.drawable.pasc_ecard_mini_default);
        }
        // The listener is set again at each bind, so a recycled row reports its new card.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it is the row's current place even
                    // after the list moved.
                    listener.onCardClick(info, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnCardClickListener {
        void onCardClick(NotBindListResq.NotBindCard info, int position);
    }

    class DragViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView arrowIcon;
        ImageView cardImage;
        View root;

        public DragViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            arrowIcon = (ImageView) itemView.findViewById(R.id.iv_delect);
            cardImage = (ImageView) itemView.findViewById(R.id.iv_card);
        }
    }
}
