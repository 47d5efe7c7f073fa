/*
 * Shows one bound card, passed in the bundle under "card", and unbinds it through
 * UnbindCardPresenter once the member confirms in a ConfirmDialog. The unbind call sends the user
 * id from AccountManager and the key from cardKey. The OpenCardView callbacks then toast the
 * outcome; showOpenCardPage also posts CardRefreshEvent and closes the page.
 */
package com.garneren.business.ewallet.business.bankcard.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity3;
import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.bankcard.list.BankCard;
import com.garneren.business.ewallet.business.bankcard.model.BankCardDetail;
import com.garneren.business.ewallet.business.bankcard.presenter.UnbindCardPresenter;
import com.garneren.business.ewallet.business.bankcard.view.OpenCardView;
import com.garneren.business.ewallet.common.event.CardRefreshEvent;
import com.garneren.business.ewallet.common.event.EventBus;
import com.garneren.business.ewallet.widget.dialog.ConfirmDialog;
import com.garneren.lib.base.util.ToastUtils;

/**
 * A bound card (EwalletRouter.BankCardRouter.toCardDetail): its bank and number, and unbinding it
 * after a confirmation; the card list then reloads.
 */
public class BankCardDetailActivity extends BaseActivity3<UnbindCardPresenter> implements OpenCardView {

    /**
     * Read once in initData; both the labels and cardKey depend on it.
     */
    private BankCard card;

    @Override
    protected BasePresenter createPresenter() {
        return new UnbindCardPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_bankcard_detail_activity;
    }

    @Override
    protected CharSequence getTitleText() {
        return "银行卡";
    }

    @Override
    protected void initData(Bundle bundle) {
        // The bundle must hold a Serializable BankCard under "card"; the bank label shows
        // getBankId and the type label shows getBankType.
        card = (BankCard) bundle.getSerializable("card");
        ((TextView) findViewById(R.id.ewallet_card_detail_bank)).setText(card.getBankId());
        ((TextView) findViewById(R.id.ewallet_card_detail_type)).setText(card.getBankType());
        findViewById(R.id.ewallet_card_detail_unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmDialog(BankCardDetailActivity.this)
                        .setTitle("确定解除绑定该银行卡？")
                        .setLeftButton(getString(R.string.ewallet_cancel))
                        .setRightButton("解除绑定")
                        .setListener(new ConfirmDialog.DialogListener() {
                            @Override
                            public void onRightClick() {
                                // Only onRightClick is overridden, so the unbind call is made from
                                // the right button.
                                presenter.unbindCard(AccountManager.getInstance().getUserId(), cardKey());
                            }
                        }).show();
            }
        });
    }

    /**
     * The key the server is given for this card. A BankCardDetail gives its memberBankId; any
     * other card is cast to the model package's BankCard class, which differs from the list
     * package's BankCard type of the field, and gives its cardKey.
     */
    String cardKey() {
        if (card instanceof BankCardDetail) {
            return ((BankCardDetail) card).memberBankId;
        }
        return ((com.garneren.business.ewallet.business.bankcard.model.BankCard) card).cardKey;
    }

    @Override
    public void showOpenCardPage() {
        // Toasts, posts CardRefreshEvent so the card list can reload, then finishes this page.
        ToastUtils.showToast("已解除绑定");
        EventBus.getInstance().post(new CardRefreshEvent());
        finish();
    }

    @Override
    public void showOpenCardError(String errorCode, String errorMessage) {
        // A failure only toasts the message, and the page stays open for another try.
        ToastUtils.showToast(errorMessage);
    }
}
