/*
 * Sets a new pay password from two keypad entries. The first entry is rejected if the keypad flags
 * it as too simple. The second must match the first, or the flow returns to the first entry. A
 * matching pair is encrypted and sent with the account's user id and token. On success a
 * CloseEvent is posted, the success page opens and this screen finishes. On a server error the
 * entry starts over.
 */
package com.garneren.business.ewallet.business.pwd.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity2;
import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.account.api.AccountApi;
import com.garneren.business.ewallet.business.pwd.model.response.PwdResponse;
import com.garneren.business.ewallet.common.event.CloseEvent;
import com.garneren.business.ewallet.common.event.EventBus;
import com.garneren.business.ewallet.config.EwalletConstants;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.crypto.CipherUtil;
import com.garneren.lib.keyboard.EwalletPassWordView;
import com.garneren.lib.keyboard.EwalletPwdKeyboardView;
import com.garneren.lib.keyboard.PwdBoardListener;
import com.garneren.lib.net.response.ApiErrorCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Sets the pay password after the identity check (EwalletRouter.PwdRouter.startSetPwd): typed
 * twice, not too simple; then the result page, and the password pages close.
 */
public class PassWordSetActivity extends BaseActivity2 {

    /**
     * Cleared in onDestroy so a late reply cannot touch a destroyed screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private TextView tipText;
    private EwalletPassWordView passwordView;
    /**
     * Null while waiting for the first entry; holds that entry while waiting for the confirmation.
     */
    private String firstPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_pay_pwd_set;
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.ewallet_setting_new_pwd);
    }

    @Override
    protected void initView() {
        tipText = findViewById(R.id.ewallet_pay_pwd_set_tip);
        passwordView = findViewById(R.id.ewallet_pay_pwd_set_pwd);
        EwalletPwdKeyboardView keyboardView = findViewById(R.id.ewallet_pay_pwd_set_keyboardView);
        keyboardView.setPwdBoardListener(new PwdBoardListener() {
            @Override
            public void onPasswordFinish(String pwd, boolean tooSimple) {
                onPassword(pwd, tooSimple);
            }

            @Override
            public void onInput(int pos, int length) {
                passwordView.refreshInput(pos, length);
            }

            @Override
            public void onDelete(int pos, int length) {
                passwordView.refreshInput(pos, length);
            }

            @Override
            public void onClear(int pos, int length) {
                passwordView.refreshInput(pos, length);
            }
        });
        // Starts in the first-entry state.
        tipText.setText(R.string.ewallet_setting_pay_pwd);
    }

    /**
     * Traced: a too-simple first entry leaves the state unchanged; a valid one like 135790 is
     * stored. A second entry of 135791 resets to the first-entry state, while 135790 submits. The
     * too-simple flag is checked only on the first entry.
     */
    void onPassword(String pwd, boolean tooSimple) {
        if (firstPassword == null) {
            if (tooSimple) {
                ToastUtils.showToast(R.string.ewallet_password_too_simple);
                return;
            }
            firstPassword = pwd;
            tipText.setText(R.string.ewallet_input_to_ensure);
        } else if (!firstPassword.equals(pwd)) {
            firstPassword = null;
            ToastUtils.showToast(R.string.ewallet_set_pay_password_diff);
            tipText.setText(R.string.ewallet_setting_pay_pwd);
        } else {
            submit(pwd);
        }
    }

    /**
     * The password is encrypted with EwalletConstants.encryptKey before it leaves the screen.
     */
    void submit(String pwd) {
        showLoading("");
        AccountManager account = AccountManager.getInstance();
        disposables.add(AccountApi.setPassword(account.getUserId(), CipherUtil.encryptWithKey(pwd, EwalletConstants.encryptKey),
                account.getToken())
                .subscribe(new Consumer<PwdResponse>() {
                    @Override
                    public void accept(PwdResponse response) {
                        dismissLoading();
                        // The event is posted before the success page opens and this screen
                        // finishes.
                        EventBus.getInstance().post(new CloseEvent());
                        startActivity(new android.content.Intent(PassWordSetActivity.this, ModifyPwdSuccessActivity.class));
                        finish();
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String code, String msg) {
                        dismissLoading();
                        // A failure discards both entries, so the user types the password twice
                        // again.
                        firstPassword = null;
                        tipText.setText(R.string.ewallet_setting_pay_pwd);
                        ToastUtils.showToast(msg);
                    }
                }));
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
