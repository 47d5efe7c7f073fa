/*
 * Opens the wallet's pages by fully qualified class name through one start helper, passing each
 * page's inputs as Bundle extras under fixed keys. Nested classes group the entries by flow.
 * RechargeRouter chains three payment calls and opens the result page with the final order.
 * Navigator and LogoutHandler are instances in public static fields, so the host app can replace
 * their behaviour.
 */
package com.garneren.business.ewallet.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garneren.business.ewallet.base.BaseActivity2;
import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.bankcard.list.BankCard;
import com.garneren.business.ewallet.business.home.api.BalanceInfo;
import com.garneren.business.ewallet.business.logout.net.resp.LogoutResponse;
import com.garneren.business.ewallet.business.pay.api.PayApi;
import com.garneren.business.ewallet.business.pay.response.OrderDetailResult;
import com.garneren.business.ewallet.business.rechargewithdraw.model.response.WithdrawResult;
import com.garneren.business.ewallet.common.event.CloseEvent;
import com.garneren.business.ewallet.common.event.EventBus;
import com.garneren.business.ewallet.common.utils.AppSessionHelper;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.net.response.ApiErrorCallback;
import com.garneren.lib.net.transform.ResponseTransformers;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The wallet's pages and how each is opened, by the page's class name (the pages come with the
 * wallet module).
 */
public class EwalletRouter {

    /**
     * Every page name below is this package prefix plus a relative class name, which start
     * resolves against the caller's own package.
     */
    private static final String PKG = "com.garneren.business.ewallet.business.";
    static final String HOME = PKG + "home.ui.EwalletHomeActivity";
    static final String RECHARGE = PKG + "rechargewithdraw.ui.RechargeActivity";
    static final String RECHARGE_RESULT = PKG + "rechargewithdraw.ui.RechargeSuccessActivity";
    static final String WITHDRAW = PKG + "rechargewithdraw.ui.WithdrawActivity";
    static final String WITHDRAW_RESULT = PKG + "rechargewithdraw.ui.WithdrawSuccessActivity";
    static final String CARD_LIST = PKG + "bankcard.ui.BankCardListActivity";
    static final String CARD_DETAIL = PKG + "bankcard.ui.BankCardDetailActivity";
    static final String ADD_CARD = PKG + "bankcard.ui.AddMainCardActivity";
    static final String CHANGE_CARD = PKG + "bankcard.ui.BindChangeBankMainCardActivity";
    static final String CARD_SMS = PKG + "bankcard.ui.BindCardVerifyActivity";
    static final String BILL = PKG + "traderecord.ui.BillActivity";
    static final String ORDER_DETAIL = PKG + "traderecord.ui.OrderDetailActivity";
    static final String SETTINGS = PKG + "pwd.ui.PayManageActivity";
    static final String MODIFY_PWD = PKG + "pwd.ui.PassWordModifyActivity";
    static final String CERTIFICATION = PKG + "pwd.ui.PassWordCertificationActivity";
    static final String SET_PWD = PKG + "pwd.ui.PassWordSetActivity";
    static final String PWD_RESULT = PKG + "pwd.ui.ModifyPwdSuccessActivity";

    /**
     * The wallet's own merchant number, for the orders it makes itself (recharge).
     */
    public static final String RECHARGE_MERCHANT = "EWALLET_RECHARGE";

    static void start(Context context, String page, Bundle extras) {
        // setClassName with a Context targets the class inside the caller's application package.
        Intent intent = new Intent().setClassName(context, page);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String title, String url) {
        // Only the url reaches the hybrid web container; the title argument is not passed on.
        HybridManager.getInstance().start(context, new WebStrategy().setUrl(url));
    }

    public static class TransRouter {
        public static void recharge(FragmentActivity activity) {
            start(activity, RECHARGE, null);
        }

        /**
         * balance may be null (not loaded yet); the page loads it again anyway.
         */
        public static void withdraw(FragmentActivity activity, BalanceInfo balance) {
            Bundle extras = new Bundle();
            extras.putSerializable("balance", balance);
            // Always set by this entry point, alongside the balance under the "balance" key.
            extras.putBoolean("flag_tag", true);
            start(activity, WITHDRAW, extras);
        }
    }

    public static class RechargeRouter {
        /**
         * Makes the recharge order of amount (fen) for the member, asks the server to complete
         * its payment and shows the order as the server then has it.
         */
        public static void recharge(final Activity activity, final String memberNo, String token, long amount) {
            // One merchant order number is used for the create, confirm and query calls alike, so
            // all three refer to the same order.
            final String mchOrderNo = "R" + System.currentTimeMillis();
            // The loading dialog is used only when the caller is a BaseActivity2; other activities
            // get no progress indicator.
            if (activity instanceof BaseActivity2) {
                ((BaseActivity2) activity).showLoading("");
            }
            PayApi.createPaymentOrder(RECHARGE_MERCHANT, mchOrderNo, memberNo, amount, AccountManager.getInstance().getAppId())
                    .flatMap(orderNo -> PayApi.confirmPaymentOrder(memberNo, mchOrderNo, token, "RECHARGE"))
                    .flatMap(result -> PayApi.queryOrderDetail(memberNo, mchOrderNo, RECHARGE_MERCHANT, 30000L)
                            .compose(ResponseTransformers.<OrderDetailResult>responseTransformer())
                            .subscribeOn(Schedulers.io()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<OrderDetailResult>() {
                        @Override
                        public void accept(OrderDetailResult order) {
                            // The dialog closes before the result page opens, so it does not
                            // linger behind the new page.
                            if (activity instanceof BaseActivity2) {
                                ((BaseActivity2) activity).dismissLoading();
                            }
                            Bundle extras = new Bundle();
                            extras.putSerializable("queryOrderResp", order);
                            start(activity, RECHARGE_RESULT, extras);
                        }
                    }, new ApiErrorCallback() {
                        @Override
                        public void onError(String code, String msg) {
                            // A failure at any of the three steps ends up here: the dialog closes
                            // and the server's message is shown as a toast.
                            if (activity instanceof BaseActivity2) {
                                ((BaseActivity2) activity).dismissLoading();
                            }
                            ToastUtils.showToast(msg);
                        }
                    });
        }
    }

    public static class WithdrawRouter {
        public static void openSuccess(Activity activity, WithdrawResult result) {
            Bundle extras = new Bundle();
            // The result page reads the result from the "withdraw_info" extra.
            extras.putSerializable("withdraw_info", result);
            start(activity, WITHDRAW_RESULT, extras);
        }
    }

    public static class BankCardRouter {
        public static void open(FragmentActivity activity) {
            start(activity, CARD_LIST, null);
        }

        public static void openAddBankCard(Activity activity) {
            // openAddBankCard and toAddSafeCard open the same page with no extras; only
            // toAddPayCard adds the second-card flag.
            start(activity, ADD_CARD, null);
        }

        public static void toAddSafeCard(FragmentActivity activity) {
            start(activity, ADD_CARD, null);
        }

        public static void toAddPayCard(FragmentActivity activity) {
            Bundle extras = new Bundle();
            extras.putBoolean("key_open_second_card_flag", true);
            start(activity, ADD_CARD, extras);
        }

        public static void toChangeBind(FragmentActivity activity) {
            start(activity, CHANGE_CARD, null);
        }

        public static void toCardDetail(FragmentActivity activity, BankCard card) {
            Bundle extras = new Bundle();
            extras.putSerializable("card", card);
            start(activity, CARD_DETAIL, extras);
        }

        /**
         * The SMS code page of a card being bound (change: it replaces the member's card).
         */
        public static void openAddCard(Activity activity, String cardNo, String phone, boolean change) {
            Bundle extras = new Bundle();
            // Extras are read under the keys "bindCardNo", "phoneNum" and "change".
            extras.putString("bindCardNo", cardNo);
            extras.putString("phoneNum", phone);
            extras.putBoolean("change", change);
            start(activity, CARD_SMS, extras);
        }

        public static void toBindCard(Activity activity, String cardNo, String phone, boolean change) {
            // Delegates to openAddCard, so both open the SMS page with identical extras.
            openAddCard(activity, cardNo, phone, change);
        }
    }

    public static class BillRouter {
        public static void openBill(Activity activity, String memberNo) {
            Bundle extras = new Bundle();
            extras.putString("memberNo", memberNo);
            start(activity, BILL, extras);
        }
    }

    public static class Bill {
        public static void openMonthBill(Activity activity, String memberNo, int year, int month) {
            Bundle extras = new Bundle();
            extras.putString("memberNo", memberNo);
            // The month is 1-based, and dateFrom is always the first day, for example month 3 of
            // year Y gives "Y-03-01" with a zero-padded four-digit year.
            extras.putString("dateFrom", String.format("%04d-%02d-01", year, month));
            // GregorianCalendar counts months from zero, hence month - 1; month 2 yields 29 in a
            // leap year and 28 otherwise, and month 12 yields 31.
            int lastDay = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            extras.putString("dateTo", String.format("%04d-%02d-%02d", year, month, lastDay));
            start(activity, BILL, extras);
        }

        public static void openOrderDetail(Activity activity, String payType, String orderNo, String bizType) {
            Bundle extras = new Bundle();
            extras.putString("payType", payType);
            extras.putString("orderNo", orderNo);
            extras.putString("bizType", bizType);
            // The order detail page is identified by payType, orderNo and bizType together.
            start(activity, ORDER_DETAIL, extras);
        }
    }

    public static class SettingRouter {
        public static void openSettings(Activity activity) {
            start(activity, SETTINGS, null);
        }
    }

    public static class PwdRouter {
        public static void startSetPwd(Activity activity, String phoneNum, String pwdTag) {
            Bundle extras = new Bundle();
            extras.putString("phoneNum", phoneNum);
            // The pwdTag tells the set-password page which flow it belongs to; the forgot-password
            // path uses PwdTags.FORGET.
            extras.putString("key_set_pwd_tag", pwdTag);
            start(activity, SET_PWD, extras);
        }
    }

    /**
     * Pages outside the wallet's flows; the host app may set its own.
     */
    public static class Navigator {
        /**
         * Instance methods rather than static ones, so a subclass assigned to navigator changes
         * where these calls lead.
         */
        public void toModifyPassword(Activity activity) {
            start(activity, MODIFY_PWD, null);
        }

        public void toForgotPassword(FragmentActivity activity) {
            Bundle extras = new Bundle();
            extras.putString("key_set_pwd_tag", PwdTags.FORGET);
            start(activity, CERTIFICATION, extras);
        }

        /**
         * The wallet session ended: the wallet closes back to where it was opened from.
         */
        public void toLogin(Activity activity) {
            // No login page is opened; the CloseEvent is posted on the wallet EventBus, and
            // registered pages can close on it.
            EventBus.getInstance().post(new CloseEvent());
        }
    }

    /**
     * What follows the wallet's sign-out; the host app may set its own.
     */
    public static class LogoutHandler {
        public void onLogoutSuccess(FragmentActivity activity) {
            // The session is cleared before CloseEvent is posted, so pages handling the event
            // already see it ended; the calling page is then finished as well.
            AppSessionHelper.clearSession();
            EventBus.getInstance().post(new CloseEvent());
            activity.finish();
        }

        public void onLogoutFailure(FragmentActivity activity, LogoutResponse response) {
            // Only the server's message is shown, and the page stays open.
            ToastUtils.showToast(response.msg);
        }
    }

    /**
     * Public and mutable so the host app can install its own Navigator; every call goes through
     * whatever instance is set at that moment.
     */
    public static Navigator navigator = new Navigator();

    /**
     * Replaceable in the same way as navigator; the default clears the session and closes the
     * wallet's pages.
     */
    public static LogoutHandler logoutHandler = new LogoutHandler();
}
