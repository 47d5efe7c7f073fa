/*
 * Binds cards into a compact row that shows only the bank name and logo. It uses the same
 * base-adapter flow: layout id, then createHolder to buildViewHolder, then bindItem to bindCard.
 */
package com.garneren.business.ewallet.business.bankcard.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.lib.adapter.list.BaseListAdapter;
import com.garneren.lib.imageloader.ImageLoader;

import java.util.List;

/**
 * 用于卡列表简单显示
 */
public class SimpleBankCardAdapter<T extends BankCard> extends BaseListAdapter {

  public static class ViewHolder extends com.garneren.lib.adapter.list.ViewHolder {

    private ImageView iconImage;
    private TextView titleText;
    private TextView subtitleText;

    public ViewHolder(View convertView) {
      super(convertView);
      initViews();
    }

    private void initViews() {
      iconImage = (ImageView) findViewById(R.id.ewallet_item_bank_card_list_icon_iv);
      titleText = (TextView) findViewById(R.id.ewallet_item_bank_card_list_title_tv);
      subtitleText = (TextView) findViewById(R.id.ewallet_item_bank_card_list_subtitle_tv);
    }
  }

  @Override
  public void bindItem(com.garneren.lib.adapter.list.ViewHolder viewHolder, Object item, int position) {
    // The cast to T is unchecked and erases to BankCard, so every item must still implement
    // BankCard or a ClassCastException is thrown here.
    bindCard((ViewHolder) viewHolder, (T) item, position);
  }

  @Override
  public com.garneren.lib.adapter.list.ViewHolder createHolder(View view) {
    return buildViewHolder(view);
  }

  public SimpleBankCardAdapter(Context context, List<T> data) {
    super(context, data);
  }

  @Override
  public int getItemLayoutId() {
    return R.layout.ewallet_item_bank_card_list;
  }

  public ViewHolder buildViewHolder(View root) {
    return new ViewHolder(root);
  }

  public void bindCard(ViewHolder viewHolder, T c, int position) {
    viewHolder.titleText.setText(c.getBankName());
    // Passes the same no-card drawable as both trailing image arguments of the loader.
    ImageLoader.load(context, viewHolder.iconImage, c.getLogoUrl(), R.drawable.ewallet_ic_no_bank_card
        , R.drawable.ewallet_ic_no_bank_card);
  }
}
