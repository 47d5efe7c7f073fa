/*
 * Drives a withdrawal from the wallet balance to a bank card. initData takes an optional starting
 * balance and a flag, then reloadData asks WithdrawPresenter for data, which comes back through
 * onBankCardsLoaded, onBalanceLoaded or onLoadError. Commit checks the card, the text and a
 * non-zero amount, then calls prepareWithdraw with the amount in hundredths. onWithdrawPrepared
 * then opens a confirm dialog whose password entry calls submitWithdraw, and onWithdrawSuccess
 * finishes and opens the success screen. The balance, cardList and selectedCard fields are shared
 * by the input listener, the event callback, SelectCardListener and the presenter callbacks.
 */
package com.garneren.business.ewallet.business.rechargewithdraw.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity2;
import com.garneren.business.ewallet.base.BaseActivity3;
import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.bankcard.model.BankCard;
import com.garneren.business.ewallet.business.bankcard.model.BankCardDetail;
import com.garneren.business.ewallet.business.home.api.BalanceInfo;
import com.garneren.business.ewallet.business.rechargewithdraw.model.response.WithdrawPrepared;
import com.garneren.business.ewallet.business.rechargewithdraw.model.response.WithdrawResult;
import com.garneren.business.ewallet.business.rechargewithdraw.presenter.WithdrawConfirmDialog;
import com.garneren.business.ewallet.business.rechargewithdraw.presenter.WithdrawPresenter;
import com.garneren.business.ewallet.business.rechargewithdraw.view.RechargeWithdrawView;
import com.garneren.business.ewallet.business.util.AmountUtils;
import com.garneren.business.ewallet.business.util.ErrorHandler;
import com.garneren.business.ewallet.common.event.CardEvent;
import com.garneren.business.ewallet.common.event.EventBus;
import com.garneren.business.ewallet.common.event.RefreshEvent;
import com.garneren.business.ewallet.common.event.BaseEvent;
import com.garneren.business.ewallet.common.helper.InputHelper;
import com.garneren.business.ewallet.common.utils.KeyboardUtils;
import com.garneren.business.ewallet.common.utils.StringUtils;
import com.garneren.business.ewallet.common.customview.StatusView;
import com.garneren.business.ewallet.common.customview.TryListener;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.keyboard.EwalletPayView;

import java.util.ArrayList;
import java.util.List;

public class WithdrawActivity extends BaseActivity3 implements View.OnClickListener, RechargeWithdrawView {

    private ImageView bankIcon;
    private TextView bankNameText;
    private EditText amountEditText;
    private TextView balanceRemindText;
    private TextView balanceAllText;

    private View commitButton;

    View balanceLayout;

    View arrowView;
    TextView tipText;

    InputHelper inputHelper;

    @Override
    public FragmentActivity getActivity() {
        return getFragmentActivity();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createWithdrawPresenter();
    }

    protected WithdrawPresenter createWithdrawPresenter() {
        return new WithdrawPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_withdraw_activity;
    }

    @Override
    protected void initView() {
        // The status view wraps the withdraw root, so showLoading and showError replace the form
        // until showContent is called.
        statusView = findViewById(R.id.status_view);
        arrowView = findViewById(R.id.ewallet_withdraw_arrow);
        // Tapping the card header row goes to onClick, which only acts when no card is bound.
        findViewById(R.id.ewallet_withdraw_title_root).setOnClickListener(this);
        statusView.setContentView(findViewById(R.id.ewallet_withdraw_root));
        tipText = findViewById(R.id.ewallet_withdraw_tip);
        balanceLayout = findViewById(R.id.ewallet_withdraw_balance_ll);
        bankIcon = findViewById(R.id.ewallet_withdraw_bank_iv);
        bankNameText = findViewById(R.id.ewallet_withdraw_bank_tv);
        amountEditText = findViewById(R.id.ewallet_withdraw_num_et);
        balanceRemindText = findViewById(R.id.ewallet_withdraw_balance_remind_tv);
        balanceAllText = findViewById(R.id.ewallet_withdraw_balance_all_tv);
        commitButton = findViewById(R.id.ewallet_withdraw_commit_btn);

        balanceAllText.setVisibility(View.GONE);
        inputHelper = new InputHelper();
        // The callbacks read the balance field as it is at call time. Amounts are compared in the
        // same units the user types, not in hundredths.
        inputHelper.bind(amountEditText, new InputHelper.OnInputChangeListener() {
            @Override
            public void onEmpty() {
                setCommitEnabled(false);
                refreshBalanceText();
            }

            @Override
            public void onNotEmpty() {
                setCommitEnabled(true);
                refreshBalanceText();
            }

            @Override
            public void onAmountChanged(double amount) {
                // The comparison is strict. With a balance of 50.0, typing 50 is allowed, while
                // 50.01 shows the red warning in place of the balance line and disables commit.
                if (amount > balance) {
                    balanceRemindText.setText(Html.fromHtml("<font color='#FF4D4F'>该金额已超过可提现余额</font>"));
                    balanceAllText.setVisibility(View.GONE);
                    setCommitEnabled(false);
                } else {
                    // The link is hidden first, but refreshBalanceText makes it visible again
                    // whenever balance is non-zero.
                    balanceAllText.setVisibility(View.GONE);
                    setCommitEnabled(true);
                    refreshBalanceText();
                }
            }
        });

        balanceAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf renders whole numbers with one decimal, so 100.0 becomes "100.0"
                // and is padded to "100.00". 12.5 stays "12.5" because only a ".0" ending is
                // padded.
                String text = String.valueOf(balance);
                if (text.endsWith(".0")) {
                    text = text + "0";
                }
                amountEditText.setText(text);
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a bound card, non-empty text, then a non-zero amount. Each
                // failure returns before any request is made.
                if(!hasBankCard()){
                    ToastUtils.showToast("请绑定提现银行卡");
                    return;
                }
                String amountText = amountEditText.getText().toString().trim();
                if (TextUtils.isEmpty(amountText)) {
                    return;
                }
                double inputMoney = AmountUtils.parseAmount(amountText);
                if (inputMoney == 0) {
                    ToastUtils.showToast(R.string.ewallet_toast_input_money_zero);
                    return;
                }

                // The keyboard is hidden before the request. The amount goes out in hundredths,
                // for example 12.34 becomes 1234, and the answer comes back in onWithdrawPrepared.
                KeyboardUtils.hideKeyboard(amountEditText, getFragmentActivity());
                //提交
                ((WithdrawPresenter) presenter).prepareWithdraw(AccountManager.getInstance().getUserId(), Math.round(inputMoney * 100));
            }
        });

        setCommitEnabled(false);
        // The retry action in the error state repeats the full load.
        statusView.setTryListener(new TryListener() {
            @Override
            public void onTry() {
                reloadData();
            }
        });
    }

    @Override
    protected BaseActivity2.EventCallback createEventCallback() {
        return new BaseActivity2.EventCallback() {
            @Override
            public void onEvent(BaseEvent event) {
                // Only a non-empty card list in the event replaces the current list. A null or
                // empty list leaves the existing cards and selection untouched. Each BankCard is
                // converted with toDetail, and the first one becomes the selected card.
                if (event instanceof CardEvent) {
                    CardEvent cardEvent = (CardEvent) event;
                    if (cardEvent.cards != null && cardEvent.cards.size() > 0) {
                        List<BankCardDetail> list = new ArrayList<>();
                        for (BankCard card : cardEvent.cards) {
                            list.add(card.toDetail());
                        }
                        cardList = list;
                        if (cardList.size() > 0) {
                            selectedCard = cardList.get(0);
                        } else {
                            selectedCard = null;
                        }
                        refreshSelectedCard();
                    }
                }
            }
        };
    }

    /**
     * All three values go through StringUtils.formatAmount with 2 decimals and a "¥" prefix. The
     * password callback submits realAmount as the amount to pay out, with the requested amount
     * alongside it. Cancelling changes nothing, so the user can tap commit again.
     */
    void showConfirmDialog(long amount, long realAmount, long fee) {
        String formatAmount = "¥" + StringUtils.formatAmount(amount, 2);
        String formatRealAmount = "¥" + StringUtils.formatAmount(realAmount, 2);
        String formatFeeAmount = "¥" + StringUtils.formatAmount(fee, 2);

        WithdrawConfirmDialog dialog = new WithdrawConfirmDialog(this)
                .setAmount(formatAmount)
                .setArrivalText("实际到账：" + formatRealAmount + " (扣除服务费" + formatFeeAmount + "）")
                .setTitle("提现");
        dialog.setPayListener(new EwalletPayView.OnPayListener() {
            @Override
            public void onPasswordInput(String password) {
                ((WithdrawPresenter) presenter).submitWithdraw(AccountManager.getInstance().getUserId(), realAmount, password, amount);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Rewrites the balance line from the two string resources, which also replaces any red
     * over-balance warning. The line is always visible. The fill-all link shows only when the
     * balance is non-zero.
     */
    private void refreshBalanceText() {
        balanceRemindText.setText(getString(R.string.ewallet_withdraw_money_num_pre) + String.format(getResources().getString(R.string.ewallet_money_num), balance));
        if (balance == 0) {
            balanceRemindText.setVisibility(View.VISIBLE);
            balanceAllText.setVisibility(View.GONE);
        } else {
            balanceRemindText.setVisibility(View.VISIBLE);
            balanceAllText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // "balance" is optional and only seeds the display. "flag_tag" defaults to false and
        // decides whether a RefreshEvent is posted after a successful withdrawal.
        balanceInfo = (BalanceInfo) bundle.getSerializable("balance");
        refreshOnSuccess = bundle.getBoolean("flag_tag", false);
        if (balanceInfo != null) {
            balance = balanceInfo.getWithdrawAmtYuan();
            refreshBalanceText();
        } else {
            balanceAllText.setVisibility(View.GONE);
        }
        // Fresh data is always requested, even when a balance came in the bundle.
        reloadData();
    }

    /**
     * Puts the status view into loading. It leaves that state only through onBankCardsLoaded
     * (content) or onLoadError (error).
     */
    void reloadData() {
        statusView.showLoading();
        ((WithdrawPresenter) presenter).loadData(AccountManager.getInstance().getUserId());
    }


    void setCommitEnabled(boolean enabled) {
        commitButton.setEnabled(enabled);
    }


    BalanceInfo balanceInfo;

    /**
     * Stays 0 until a BalanceInfo arrives. While it is 0, any positive amount exceeds it, so
     * commit stays disabled.
     */
    private double balance = 0;

    @Override
    public void onWithdrawPrepared(long amount, WithdrawPrepared prepared) {
        // The amount passed in is used as the requested total, and prepared supplies the amount
        // that arrives and the fee for the dialog.
        showConfirmDialog(amount, prepared.realAmount, prepared.fee);
    }

    @Override
    public void showMessage(String code, String errorMsg) {
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void onBankCardsLoaded(List<BankCardDetail> cardList) {
        // Unlike the CardEvent path, an empty list is accepted here: it clears the selection, and
        // the header then prompts the user to add a card. A null list would fail on size().
        statusView.showContent();
        this.cardList = cardList;
        if (cardList.size() > 0) {
            selectedCard = cardList.get(0);
        } else {
            selectedCard = null;
        }
        refreshSelectedCard();
    }

    @Override
    public void onLoadError(String code, String errorDesc) {
        statusView.showError();
    }

    @Override
    public void onWithdrawSuccess(WithdrawResult result, long amount) {
        // The refresh is posted only when the caller asked for it through "flag_tag". finish does
        // not end this method, so the success screen is still opened with this activity as
        // context.
        if (refreshOnSuccess) {
            // 发送刷新事件
            EventBus.getDefault().post(new RefreshEvent());
        }
        finish();
        EwalletRouter.WithdrawRouter.openSuccess(this, result);
    }

    @Override
    public void onPayError(String code, String errorMsg) {
        // ErrorHandler gets the first chance to deal with the code. The raw message is toasted
        // only when it reports the error as not handled.
        if (!ErrorHandler.handle(this, code, errorMsg)) {
            ToastUtils.showToast(errorMsg);
        }
    }

    private boolean refreshOnSuccess = false;

    @Override
    public void onBalanceLoaded(BalanceInfo balanceInfo) {
        this.balanceInfo = balanceInfo;
        // Overwrites any bundle-provided balance with the loaded value, redraws the balance line
        // and opens the keyboard on the amount field.
        balance = balanceInfo.getWithdrawAmtYuan();
        refreshBalanceText();
        KeyboardUtils.showKeyboard(this, amountEditText);
    }

    /**
     * Stays null until the first load or card event. hasBankCard, onClick and SelectCardListener
     * all read it.
     */
    List<BankCardDetail> cardList;
    BankCardDetail selectedCard;


    /**
     * With a card, the header shows its logo, falling back to the no-card drawable, and its bank
     * id, and hides the arrow. Without one it shows the add prompt and the arrow, matching
     * onClick's add-card behavior.
     */
    void refreshSelectedCard() {
        if (selectedCard != null) {
            ImageLoader.load(this, bankIcon, selectedCard.bankLogo, R.drawable.ewallet_ic_no_bank_card, R.drawable.ewallet_ic_no_bank_card);
            tipText.setText("提现至");
            bankNameText.setText(selectedCard.getBankId());
            arrowView.setVisibility(View.GONE);
        } else {
            bankIcon.setImageResource(R.drawable.ewallet_add_icon);
            tipText.setText("请添加银行卡完成提现");
            bankNameText.setText("添加银行卡");
            arrowView.setVisibility(View.VISIBLE);
        }
    }


    StatusView statusView;

    @Override
    public void onClick(View v) {
        // 已绑定了银行卡，不添加
        if (cardList != null && cardList.size() > 0) {
            return;
        }
        EwalletRouter.BankCardRouter.openAddBankCard(this);
    }

    private boolean hasBankCard(){
        return cardList != null && cardList.size() > 0;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return "提现";
    }
}
