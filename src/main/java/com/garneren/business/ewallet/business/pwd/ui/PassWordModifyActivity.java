/*
 * Drives a three-stage payment-password change on one keypad screen: verify the current password,
 * type a new one, then type it again to confirm. Keystrokes from the keyboard view are mirrored
 * into the password view, and each finished entry is routed by the two stage flags oldPwdVerified
 * and newPwdEntered. Verification goes through the check presenter, whose showReturnCode callback
 * stores the returned code and advances the stage. A matching confirmation sends that code with
 * the new password to the reset presenter; success clears the session and opens login, while a
 * mismatch drops back to new-password entry without repeating verification.
 */
package com.garneren.business.ewallet.business.pwd.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity3;
import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.base.PresenterGroup;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.pwd.presenter.PwdCheckPresenter;
import com.garneren.business.ewallet.business.pwd.presenter.ResetPwdPresenter;
import com.garneren.business.ewallet.business.pwd.view.PwdCheckView;
import com.garneren.business.ewallet.business.pwd.view.ResetPwdView;
import com.garneren.business.ewallet.business.util.ErrorHandler;
import com.garneren.business.ewallet.common.utils.AppSessionHelper;
import com.garneren.business.ewallet.common.utils.StringUtils;
import com.garneren.business.ewallet.widget.dialog.CloseListener;
import com.garneren.business.ewallet.widget.dialog.DialogConfirmListener;
import com.garneren.business.ewallet.widget.dialog.config.CommonDialog;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.keyboard.EwalletPassWordView;
import com.garneren.lib.keyboard.EwalletPwdKeyboardView;
import com.garneren.lib.keyboard.PwdBoardListener;

public class PassWordModifyActivity extends BaseActivity3 implements ResetPwdView,PwdCheckView {

    /**
     * Satisfies the view interfaces by handing the presenters the base class's fragment activity.
     */
    @Override
    public FragmentActivity getActivity() {
        return super.getFragmentActivity();
    }

    PwdCheckPresenter verifyPresenter;
    ResetPwdPresenter setPresenter;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenters();
    }

    /**
     * Both presenters are assigned only here and wrapped in one group, so the base class receives
     * a single presenter while this activity keeps direct references for the keyboard callbacks.
     */
    protected PresenterGroup buildPresenters() {
        verifyPresenter = new PwdCheckPresenter();
        setPresenter = new ResetPwdPresenter();
        PresenterGroup presenterGroup = new PresenterGroup();
        presenterGroup.add(verifyPresenter,setPresenter);
        return presenterGroup;
    }


    private TextView titleText;
    private TextView tipText;
    private EwalletPassWordView passwordView;
    private EwalletPwdKeyboardView keyboardView;

    // Stages: verify the old password, enter a new one, then confirm it
    private boolean oldPwdVerified;
    private boolean newPwdEntered = false;

    /**
     * Holds the return code delivered by showReturnCode, not the digits typed, and is passed as
     * the first argument to resetPwd.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_pay_pwd_modify;
    }

    @Override
    protected void initView() {
        PascToolbar toolbar = (PascToolbar) findViewById(R.id.ewallet_activity_toolbar);
        titleText = (TextView) findViewById(R.id.ewallet_pay_pwd_modify_title);
        tipText = (TextView) findViewById(R.id.ewallet_pay_pwd_modify_tip);
        passwordView = (EwalletPassWordView) findViewById(R.id.ewallet_pay_pwd_modify_pwd);
        keyboardView = (EwalletPwdKeyboardView) findViewById(R.id.ewallet_pay_pwd_modify_keyboardView);
        keyboardView.setFinishDelayTime(300);

        toolbar.setTitle("");
        toolbar.setBackEnabled(true);
        // The close icon and the back key both lead to the same quit confirmation.
        toolbar.setRightIcon(R.drawable.ewallet_close_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog();
            }
        });

        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardView.show();
            }
        });

        keyboardView.setPwdBoardListener(new PwdBoardListener() {
            @Override
            public void onPasswordFinish(String pwd, boolean needBigRequest) {
                // When needBigRequest is true the first stage still verifies, the second stage
                // shows the too-simple dialog and stays put, and the third stage calls clearInput,
                // which shows the mismatch dialog and returns to the second stage.
                if (needBigRequest) {
                    if (!oldPwdVerified) {
                        verifyPresenter.queryReturnCode(pwd,true);
                    } else if (!newPwdEntered) {
                        showPasswordTooSimpleDialog();
                    } else {
                        clearInput();
                    }
                } else {
                    if (!oldPwdVerified) {
                        verifyPresenter.queryReturnCode(pwd,true);
                    } else if (!newPwdEntered) {
                        // The flag is set before updateTitleAndTip so the screen switches to the
                        // confirm prompt.
                        newPwdEntered = true;
                        newPassword = pwd;
                        updateTitleAndTip();
                    } else {
                        confirmPassword = pwd;
                        checkConfirmPassword();
                    }
                }
            }

            @Override
            public void onInput(int pos, int length) {
                // Input, delete and clear all forward the same position and length so the dots in
                // the password view track the keyboard.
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

        // oldPwdVerified starts false, so the first screen shows the verify prompt.
        updateTitleAndTip();
    }

    /**
     * Three outcomes: both values non-empty and equal sends the reset; both non-empty but
     * different, e.g. new 123456 and confirm 123465, shows the mismatch dialog and resets; either
     * empty resets silently.
     */
    private void checkConfirmPassword() {
        if (!StringUtils.isEmpty(newPassword) && !StringUtils.isEmpty(confirmPassword)) {
            if (newPassword.equals(confirmPassword)) {
                setPresenter.resetPwd(oldPassword,confirmPassword);
            } else {
                clearInput();
                showResult();
            }
        } else {
            showResult();
        }
    }

    /**
     * Picks the title and tip from the two stage flags; the second and third stages share a title
     * and differ only in the tip.
     */
    void updateTitleAndTip() {
        if (!oldPwdVerified) {
            titleText.setText(R.string.ewallet_amend_password);
            tipText.setText(R.string.ewallet_input_pwd_to_verify);
        } else if (!newPwdEntered) {
            titleText.setText(R.string.ewallet_setting_new_pwd);
            tipText.setText(R.string.ewallet_setting_pay_pwd);
        } else {
            titleText.setText(R.string.ewallet_setting_new_pwd);
            tipText.setText(getString(R.string.ewallet_input_to_ensure));
        }
    }

    /**
     * Also reachable as a view callback; the dialog is shown and the stage is reset straight away,
     * without waiting for the user to dismiss it.
     */
    @Override
    public void clearInput() {
        new CommonDialog
                .CommonDialogBuilder()
                .setMessage(getString(R.string.ewallet_set_pay_password_diff))
                .setMessageLines(4)
                .setMessageTextSize(15)
                .setMessageColor(getResources().getColor(R.color.ewallet_color_333333))
                .setPositiveText(getString(R.string.ewallet_iknow))
                .setPositiveTextSize(18)
                .setCancelable(true)
                .setPositiveColor(getResources().getColor(R.color.ewallet_primary_btn_enable))
                .setPositiveListener(new DialogConfirmListener<CommonDialog>() {
                    @Override
                    public void onConfirm(CommonDialog instance) {
                        instance.dismiss();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "resetPasswordTip");
        showResult();
    }

    @Override
    public void showResult() {
        newPwdEntered = false;
        newPassword = "";
        confirmPassword = "";
        updateTitleAndTip();
    }

    @Override
    public void showCheckError(String code, String msg) {
        // The toast is shown only when ErrorHandler reports it did not handle the code.
        if (!ErrorHandler.handleError(this,code,msg)) {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void showReturnCode(String returnCode) {
        // Storing the code before setting the flag means any later reset request has it available.
        oldPassword = returnCode;
        oldPwdVerified = true;
        updateTitleAndTip();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Back is intercepted so leaving always goes through the quit dialog.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    private void showPasswordTooSimpleDialog() {
        new CommonDialog
                .CommonDialogBuilder()
                .setMessage(getString(R.string.ewallet_password_too_simple))
                .setMessageLines(4)
                .setMessageTextSize(15)
                .setMessageColor(getResources().getColor(R.color.ewallet_color_333333))
                .setPositiveText(getResources().getString(R.string.ewallet_confirm))
                .setPositiveTextSize(18)
                .setCancelable(true)
                .setPositiveColor(getResources().getColor(R.color.ewallet_primary_btn_enable))
                .setPositiveListener(new DialogConfirmListener<CommonDialog>() {
                    @Override
                    public void onConfirm(CommonDialog instance) {
                        instance.dismiss();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "passwordInvalidateTip");
    }

    private void showQuitDialog() {
        new CommonDialog
                .CommonDialogBuilder()
                .setMessage(getString(R.string.ewallet_quit_amend_password))
                .setMessageLines(4)
                .setMessageTextSize(15)
                .setMessageColor(getResources().getColor(R.color.ewallet_color_333333))
                .setPositiveText(getString(R.string.ewallet_ok))
                .setPositiveTextSize(18)
                .setPositiveColor(getResources().getColor(R.color.ewallet_primary_btn_enable))
                .setNegativeText(getString(R.string.ewallet_no))
                .setNegativeTextSize(18)
                .setNegativeColor(getResources().getColor(R.color.ewallet_color_999999))
                .setPositiveListener(new DialogConfirmListener<CommonDialog>() {
                    @Override
                    public void onConfirm(CommonDialog instance) {
                        instance.dismiss();
                        // Calls the superclass directly, because calling onBackPressed here would
                        // reach the override and open the dialog again.
                        PassWordModifyActivity.super.onBackPressed();
                    }
                })
                .setCloseListener(new CloseListener<CommonDialog>() {
                    @Override
                    public void onClose(CommonDialog instance) {
                        instance.dismiss();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "showQuit");
    }

    @Override
    public void showSuccessTip() {
        // After a successful reset the session is cleared, login is opened and this screen is
        // closed.
        AppSessionHelper.clearSession();
        EwalletRouter.navigator.toLogin(this);
        finish();
    }

    @Override
    public void showErrorTip(String code, String msg) {
        // Only a toast; newPwdEntered stays true, so the next finished entry is again treated as
        // the confirmation.
        ToastUtils.showToast(msg);
    }
}
