/*
 * Shows bank cards as styled list rows with a logo, a background, an optional watermark, the bank
 * name, the type and the card number. The base adapter inflates getItemLayoutId() and builds
 * holders through createHolder. createHolder delegates to buildViewHolder, so each row's views are
 * looked up once. The base adapter then calls bindItem, which casts and hands off to bindCard. A
 * tap on a card's root view is forwarded to the listener set with setOnCardClickListener.
 */
package com.garneren.business.ewallet.business.bankcard.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.common.utils.StringUtils;
import com.garneren.lib.adapter.list.BaseListAdapter;
import com.garneren.lib.imageloader.ImageLoader;

import java.util.List;

public class BankCardAdapter<T extends BankCard> extends BaseListAdapter {

  public static class ViewHolder extends com.garneren.lib.adapter.list.ViewHolder {

    ImageView logoImage;
    ImageView bgImage;
    TextView nameText;
    View cardRoot;
    TextView typeText;
    TextView cardNoText;
    ImageView waterMarkImage;

    public ViewHolder(View itemView) {
      super(itemView);
      initViews();
    }

    void initViews() {
      cardRoot = findViewById(R.id.ewallet_card_root);
      bgImage = (ImageView) findViewById(R.id.ewallet_bank_list_item_bg);
      logoImage = (ImageView) findViewById(R.id.ewallet_bank_list_item_logo);
      nameText = (TextView) findViewById(R.id.ewallet_bank_list_item_name);
      typeText = (TextView) findViewById(R.id.ewallet_bank_list_item_type);
      cardNoText = (TextView) findViewById(R.id.ewallet_bank_list_item_cardno);
      waterMarkImage = (ImageView) findViewById(R.id.ewallet_bank_list_item_water_mark);
    }
  }

  /**
   * May be null; it is read when a tap happens, not at bind time, so setting it after rows are
   * bound still takes effect.
   */
  private OnCardClickListener clickListener;

  public interface OnCardClickListener {

    void onCardClick(BankCard bankCard);
  }

  @Override
  public void bindItem(com.garneren.lib.adapter.list.ViewHolder viewHolder, Object item, int position) {
    // Both casts assume the base adapter passes holders made by createHolder and items from the
    // list given to the constructor; anything else throws ClassCastException.
    bindCard((ViewHolder) viewHolder, (BankCard) item, position);
  }

  @Override
  public com.garneren.lib.adapter.list.ViewHolder createHolder(View view) {
    return buildViewHolder(view);
  }

  public void setOnCardClickListener(OnCardClickListener l) {
    clickListener = l;
  }

  public BankCardAdapter(Context context, List<T> data) {
    super(context, data);
  }

  @Override
  public int getItemLayoutId() {
    return R.layout.ewallet_bankcard_list_item;
  }

  public ViewHolder buildViewHolder(View root) {
    return new ViewHolder(root);
  }

  public void bindCard(ViewHolder viewHolder, final BankCard c, int position) {

    ImageLoader.load(context, viewHolder.logoImage, c.getLogoUrl(), R.drawable.ewallet_ic_no_bank_card, R.drawable.ewallet_ic_no_bank_card);
    // Both branches set visibility, so a reused row never keeps the watermark state of the card it
    // showed before.
    if (StringUtils.isEmpty(c.getWaterMarkUrl())) {
      viewHolder.waterMarkImage.setVisibility(View.GONE);
    } else {
      viewHolder.waterMarkImage.setVisibility(View.VISIBLE);
      ImageLoader.load(context, viewHolder.waterMarkImage, c.getWaterMarkUrl(), R.drawable.ewallet_ic_bank_card_bg_logo, R.drawable.ewallet_ic_bank_card_bg_logo);
    }

    ImageLoader.load(context, viewHolder.bgImage, c.getBgImageUrl(), R.drawable.ewallet_bg_no_bank_card, R.drawable.ewallet_bg_no_bank_card);

    viewHolder.nameText.setText(c.getBankName());
    viewHolder.typeText.setText(c.getBankType());
    viewHolder.cardNoText.setText(c.getCardNo());

    // A new listener is set on every bind and replaces the old one; it captures this card, so a
    // tap reports the card currently shown.
    viewHolder.cardRoot.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (clickListener != null) {
          clickListener.onCardClick(c);
        }
      }
    });
  }

}
