/*
 * Binds HomeItem entries into list rows. The base adapter inflates the layout named by
 * getItemLayoutId, builds a holder through createHolder, and calls bindItem for each position. The
 * holder looks up its five child views once, when it is constructed. bindItem then sets the icon,
 * label and icon background, and chooses between a card background with a top inset and a plain
 * background with no inset.
 */
package com.garneren.business.ewallet.business.home.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.business.home.model.HomeItem;
import com.garneren.lib.widget.DensityUtils;
import com.garneren.lib.adapter.list.BaseListAdapter;
import com.garneren.lib.adapter.list.ViewHolder;

import java.util.List;

public class HomeItemAdapter extends BaseListAdapter<HomeItem, HomeItemAdapter.HomeItemViewHolder> {

    public HomeItemAdapter(Context context, List<HomeItem> data) {
        super(context, data);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.ewallet_home_adapter_item;
    }

    @Override
    public HomeItemViewHolder createHolder(View itemView) {
        return new HomeItemViewHolder(itemView);
    }

    /**
     * Caches the row's child views so that bindItem does not search the view tree on every bind.
     */
    public static class HomeItemViewHolder extends ViewHolder {
        public ImageView iconView;
        public TextView textView;
        public ImageView iconBgView;
        public View itemLayout;
        public View bgLayout;

        public HomeItemViewHolder(View itemView) {
            super(itemView);

            bindViews();
        }

        private void bindViews() {
            iconView = (ImageView) findViewById(R.id.ewallet_home_icon_iv);
            textView = (TextView) findViewById(R.id.ewallet_home_text_tv);
            iconBgView = (ImageView) findViewById(R.id.ewallet_home_iconBg_iv);
            itemLayout = findViewById(R.id.ewallet_home_item_ll);
            bgLayout = findViewById(R.id.ewallet_home_bg_ll);
        }
    }

    /**
     * Converts dp to pixels through the adapter's context; bindItem uses it for the 20 dp top
     * inset on card rows.
     */
    int dpToPx(int dp) {
        return DensityUtils.dp2px(context, dp);
    }

    @Override
    public void bindItem(HomeItemViewHolder holder, HomeItem item, int position) {
        holder.iconView.setImageResource(item.getIcon());
        holder.textView.setText(item.getText());
        holder.iconBgView.setImageResource(item.getIconBg());

        // cardBg defaults to -1 in HomeItem, so only items given a drawable through setCardBg take
        // this branch. The else branch resets both padding and background, so nothing set by an
        // earlier bind of the same view remains.
        if (item.getCardBg() > 0) {
            holder.itemLayout.setPadding(0, dpToPx(20), 0, 0);
            holder.bgLayout.setBackgroundResource(item.getCardBg());
        } else {
            holder.itemLayout.setPadding(0, 0, 0, 0);
            holder.bgLayout.setBackgroundColor(context.getResources().getColor(R.color.ewallet_white));

            // Both calls clear the background drawable; setBackground is only available from API
            // 16, so older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.bgLayout.setBackground(null);
            } else {
                holder.bgLayout.setBackgroundDrawable(null);
            }
        }
    }
}
