/*
 * Menu screen for payment settings whose three rows lead to changing the password, recovering a
 * forgotten one, or logging out. Navigation goes through EwalletRouter's navigator, and each of
 * the two navigation clicks is also recorded through AppSessionHelper. Logout sends the current
 * account token in a request whose subscription is kept in a disposable set that is cleared in
 * onDestroy.
 */
package com.garneren.business.ewallet.business.pwd.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity2;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.account.AccountManager;
import com.garneren.business.ewallet.business.logout.model.LogoutRequest;
import com.garneren.business.ewallet.business.logout.net.resp.LogoutResponse;
import com.garneren.business.ewallet.common.utils.AppSessionHelper;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.lib.net.response.ApiErrorCallback;
import com.garneren.lib.base.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class PayManageActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Holds the logout subscription so that clearing it in onDestroy disposes it and stops
     * callbacks from reaching a destroyed activity.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_pay_manage_pay;
    }

    @Override
    protected void initView() {
        PascToolbar toolbar = (PascToolbar) findViewById(R.id.ewallet_activity_toolbar);
        RelativeLayout modifyRL = (RelativeLayout) findViewById(R.id.ewallet_pay_manage_modify_rl);
        RelativeLayout forgotRL = (RelativeLayout) findViewById(R.id.ewallet_pay_manage_forgot_rl);
        toolbar.setTitle(getString(R.string.ewallet_manager_for_pay));
        toolbar.setBackEnabled(true);

        // The back arrow closes the screen directly with no confirmation.
        toolbar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        modifyRL.setOnClickListener(this);
        forgotRL.setOnClickListener(this);
        findViewById(R.id.ewallet_pay_manage_logout_rl).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

        // Dispatch is by view id; a click from any other view is ignored.
        if (v.getId() == R.id.ewallet_pay_manage_modify_rl) {
            EwalletRouter.navigator.toModifyPassword(this);
            AppSessionHelper.recordModifyPwdClick();
        } else if(v.getId() == R.id.ewallet_pay_manage_forgot_rl) {
            EwalletRouter.navigator.toForgotPassword(getFragmentActivity());
            AppSessionHelper.recordForgotPwdClick();
        } else if(v.getId() == R.id.ewallet_pay_manage_logout_rl) {
            logout();
        }
    }

    /**
     * The loading indicator is dismissed on every outcome: a successful response goes to the
     * logout handler's success path, a response with success false goes to its failure path along
     * with the response, and an API error only shows its message.
     */
    void logout() {
        showLoading();
        disposables.add(LogoutRequest.create(AccountManager.getInstance().getToken())
                .subscribe(new Consumer<LogoutResponse>() {
                    @Override
                    public void accept(LogoutResponse response) {
                        onLogoutResponse(response);
                    }

                    // A helper declared inside the anonymous consumer; accept is its only caller.
                    public void onLogoutResponse(LogoutResponse response) {
                        dismissLoading();
                        if (response.success) {
                            EwalletRouter.logoutHandler.onLogoutSuccess(getFragmentActivity());
                        } else {
                            EwalletRouter.logoutHandler.onLogoutFailure(getFragmentActivity(),response);
                        }
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(String code, String msg) {
                        dismissLoading();
                        ToastUtils.showToast(msg);
                    }
                })
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the superclass teardown and disposes any logout request still in flight.
        disposables.clear();
    }
}
