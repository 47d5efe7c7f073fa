package com.garneren.business.ewallet.business.traderecord.adapter;

import android.content.Context;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.business.traderecord.model.response.TradeRecordItem;
import com.garneren.business.ewallet.common.utils.StringUtils;
import com.garneren.lib.adapter.recycler.BaseRecyclerAdapter;
import com.garneren.lib.adapter.recycler.ItemViewHolder;

import java.util.List;

/**
 * The bill's rows: a month header (with its month bill link while the filters show) above a
 * month's first trade, then the trade's title, time and amount. The row and its month bill link
 * each hand themselves to the item click listener.
 */
public class TradeRecordAdapter extends BaseRecyclerAdapter<TradeRecordItem, ItemViewHolder> {

    private boolean filterVisible = true;

    public TradeRecordAdapter(Context context, List<TradeRecordItem> data) {
        super(R.layout.ewallet_trade_record_item, data);
    }

    public void setFilterVisible(boolean visible) {
        filterVisible = visible;
    }

    /**
     * The rows were replaced.
     */
    public void notifyReset() {
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ItemViewHolder holder, TradeRecordItem item) {
        holder.setVisible(R.id.ewallet_trade_record_header, item.showHeader);
        holder.setText(R.id.ewallet_trade_record_month, item.getYearMonth());
        holder.setVisible(R.id.ewallet_pay_month_bill_tv, filterVisible);
        holder.findView(R.id.ewallet_pay_month_bill_tv).setOnClickListener(v -> getOnItemClickListener().onItemClick(this, v, holder.getLayoutPosition()));
        holder.setText(R.id.ewallet_trade_record_title, item.title);
        holder.setText(R.id.ewallet_trade_record_time, item.createTime);
        holder.setText(R.id.ewallet_trade_record_amount, (item.amount > 0 ? "+" : "") + StringUtils.formatAmount(item.amount, 2));
    }
}
