/*
 * Wallet home screen: shows the balance and a three-entry menu that routes to recharge, withdraw
 * and bank-card screens. initViews builds the fixed menu list and its adapter, onResume asks
 * HomePresenter to load the balance, and the presenter answers through showBalance or showError.
 * The last loaded BalanceInfo decides whether a loading indicator appears and is handed to the
 * withdraw route. Title-bar taps go through onClick to back, bill and settings.
 */
package com.garneren.business.ewallet.business.home.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity3;
import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.home.adapter.HomeItemAdapter;
import com.garneren.business.ewallet.business.home.api.BalanceInfo;
import com.garneren.business.ewallet.business.home.model.HomeItem;
import com.garneren.business.ewallet.business.home.presenter.HomePresenter;
import com.garneren.business.ewallet.business.home.view.HomeView;
import com.garneren.business.ewallet.common.utils.AppSessionHelper;
import com.garneren.business.ewallet.common.utils.Logger;
import com.garneren.business.ewallet.common.utils.StringUtils;
import com.garneren.lib.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class EwalletHomeActivity extends BaseActivity3
        implements View.OnClickListener, HomeView {

    ListView listView;
    private TextView balanceText;
    private TextView frozenText;
    private HomeItemAdapter homeItemAdapter;
    private List<HomeItem> homeItems = new ArrayList<>();

    /**
     * Null until the first successful load; onResume uses that null to show the loading indicator
     * only for the first fetch, so later resumes refresh silently.
     */
    private BalanceInfo balanceInfo;

    /**
     * Delegates to buildPresenter, whose HomePresenter return type matches the cast in onResume.
     */
    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void setupStatusBar() {
        setStatusBarColor(getResources().getColor(R.color.ewallet_home_bg), false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_home_new;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.ewallet_item_listView);
        TextView titleText = (TextView) findViewById(R.id.ewallet_home_title_txt);
        findViewById(R.id.ewallet_home_title_back).setOnClickListener(this);
        findViewById(R.id.ewallet_home_bill_img).setOnClickListener(this);
        findViewById(R.id.ewallet_home_setting_img).setOnClickListener(this);

        balanceText = (TextView) findViewById(R.id.ewallet_balance_money_tv);
        frozenText = (TextView) findViewById(R.id.ewallet_balance_frozen_tv);
        balanceText.setOnClickListener(this);

        titleText.setText(getString(R.string.ewallet_home_title));
        // Placeholder text shown until showBalance replaces it.
        balanceText.setText(R.string.ewallet_money_num_empty);
        // Clearing first keeps a repeated initViews call from adding the three entries twice.
        homeItems.clear();
        homeItems.add(new HomeItem().setType(HomeItem.TYPE_RECHARGE).setText("充值")
                .setIcon(R.drawable.ewallet_home_recharge_icon)
                .setIconBg(R.drawable.ewallet_home_recharge_icon_bg));
        homeItems.add(new HomeItem().setType(HomeItem.TYPE_WITHDRAW).setText("提现")
                .setIcon(R.drawable.ewallet_home_withdraw_icon)
                .setIconBg(R.drawable.ewallet_home_withdraw_icon_bg));
        // Only this entry has a card background, so only its row gets the 20 dp top inset and the
        // card drawable in the adapter.
        homeItems.add(new HomeItem().setType(HomeItem.TYPE_BANK_CARD).setText("银行卡")
                .setIcon(R.drawable.ewallet_home_bank_icon)
                .setIconBg(R.drawable.ewallet_home_bank_icon_bg)
                .setCardBg(R.drawable.ewallet_home_card_bg));
        homeItemAdapter = new HomeItemAdapter(this, homeItems);
        listView.setAdapter(homeItemAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes homeItems directly, which works because the adapter shows
                // this same list and no header views are added here.
                HomeItem item = homeItems.get(position);
                Logger.debug("onItemClick: " + item.getText());
                switch (item.getType()) {
                    case HomeItem.TYPE_RECHARGE:
                        EwalletRouter.TransRouter.recharge(getFragmentActivity());
                        AppSessionHelper.trackRecharge();
                        break;
                    case HomeItem.TYPE_WITHDRAW:
                        // balanceInfo is still null if no load has succeeded yet, and is passed on
                        // as it is.
                        EwalletRouter.TransRouter.withdraw(getFragmentActivity(), balanceInfo);
                        AppSessionHelper.trackTrans();
                        break;
                    case HomeItem.TYPE_BANK_CARD:
                        EwalletRouter.BankCardRouter.open(getFragmentActivity());
                        AppSessionHelper.trackTrans();
                        break;
                }
            }
        });

        // Page-show tracking runs once per initViews, not on every resume.
        AppSessionHelper.trackPageShow();
    }

    protected HomePresenter buildPresenter() {
        return new HomePresenter();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from recharge or withdraw reloads the balance; the
        // loading flag is true only until the first success.
        super.onResume();
        ((HomePresenter) presenter).loadBalance(balanceInfo == null, AccountManager.getInstance().getMemberNo());
    }

    /**
     * Answers getActivity for users of the view with the base class's FragmentActivity.
     */
    @Override
    public FragmentActivity getActivity() {
        return super.getFragmentActivity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ewallet_home_title_back) {
            onBackPressed();
        } else if (v.getId() == R.id.ewallet_home_bill_img) {
            AppSessionHelper.trackBill();
            EwalletRouter.BillRouter.openBill(this, AccountManager.getInstance().getMemberNo());
        } else if (v.getId() == R.id.ewallet_home_setting_img) {
            AppSessionHelper.trackSetting();
            EwalletRouter.SettingRouter.openSettings(this);
        }
    }

    @Override
    public void showBalance(BalanceInfo balanceInfo) {
        this.balanceInfo = balanceInfo;
        // Keeps the info for the withdraw route and for the next onResume, then shows the balance
        // formatted by StringUtils.formatMoney with 2 as its second argument, after a yuan sign.
        balanceText.setText("¥ " + StringUtils.formatMoney(balanceInfo.balance, 2));
    }

    @Override
    public void showError(String msg, String msgDetail) {
        // Both server messages are ignored; the user sees a fixed failure toast, and balanceText
        // keeps its previous text.
        ToastUtils.showToast(R.string.ewallet_toast_get_balance_failed);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppSessionHelper.trackBack();
    }

    @Override
    public void showLoading(String tag) {
        // Forwards to the base class's two-argument showLoading, always passing true.
        super.showLoading(tag, true);
    }

}
