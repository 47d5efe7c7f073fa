/*
 * Screen where the user changes their password by typing the old password, a new one and a
 * confirmation. Text watchers on all three fields keep the commit button enabled only while a
 * cheap length check passes. A click then runs validateInput, which trims the values and applies
 * the host-dependent format regex, and only if that passes hands them to
 * AccountPresenter.submitForm. The button stays disabled during the request; success opens
 * ChangePasswordSuccessActivity and closes this screen, while failure shows the server message and
 * re-enables the button.
 */
package com.garneren.business.enterprise.services.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garneren.business.enterprise.services.R;
import com.garneren.business.enterprise.services.callback.ResultCallback;
import com.garneren.business.enterprise.services.presenter.AccountPresenter;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.KeyboardUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.keyboard.KeyboardHelper;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;
import com.garneren.lib.userbase.base.util.CommonUtils;
import com.garneren.lib.userbase.base.view.CommonTitleView;
import com.garneren.lib.widget.toolbar.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordActivity extends BaseStatusBarActivity implements View.OnClickListener {

    private ClearEditText newPwdEditText;
    private ClearEditText confirmPwdEditText;
    private ClearEditText oldPwdEditText;
    private Button commitButton;

    /**
     * Per-field keyboard helpers, created in setupListeners and driven from each field's focus
     * listener.
     */
    private KeyboardHelper newPwdKeyboard;
    private KeyboardHelper confirmPwdKeyboard;
    private KeyboardHelper oldPwdKeyboard;

    private CommonTitleView titleBar;
    private AccountPresenter changePasswordPresenter;
    private TextView passwordHintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly, so layoutResId returns 0 and onInit is left empty.
        setContentView(R.layout.corpor_activity_change_password);
        StatisticsManager.getInstance().onEvent("企业中心-设置-账户安全-修改密码");
        // initView must run first, because setupListeners dereferences the fields it looks up.
        initView();
        setupListeners();
    }

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void onInit(Bundle savedState) {
    }

    private void initView() {
        newPwdEditText = findViewById(R.id.corpor_act_set_newpwd_et_pwd);
        confirmPwdEditText = findViewById(R.id.corpor_act_set_newpwd_et_confirm_pwd);
        oldPwdEditText = findViewById(R.id.corpor_act_set_newpwd_old_pwd);
        commitButton = findViewById(R.id.corpor_act_set_newpwd_btn_commit);
        titleBar = findViewById(R.id.corpor_act_set_newpwd_top_bar);
        passwordHintText = findViewById(R.id.corpor_act_set_newpwd_tv_passhint);

        titleBar.setLeftClickListener(v -> finish());

        commitButton.setOnClickListener(this);

        changePasswordPresenter = new AccountPresenter(this);

        // The hint follows the same host test as checkPasswordFormat, so the stated rule matches
        // the regex in use: four character classes on one host, letters plus digits elsewhere.
        if (AppProxy.getInstance().getHost().equals("http://staging.example")) {
            passwordHintText.setText("密码10-32位,须包含大小写字母、数字及特殊字符");
        } else {
            passwordHintText.setText("密码10-32位，须包含字母和数字");
        }

        setupListeners();
    }

    private void setupListeners() {
        // One watcher instance is shared by the new and confirm fields; any edit just re-evaluates
        // the button.
        TextWatcher commitStateWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitState();
            }
        };
        newPwdEditText.addTextChangedListener(commitStateWatcher);
        confirmPwdEditText.addTextChangedListener(commitStateWatcher);
        oldPwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitState();
            }
        });

        // The focus listeners below forward each field's focus changes to its own helper.
        newPwdKeyboard = KeyboardHelper.create(this, newPwdEditText, 10);
        oldPwdKeyboard = KeyboardHelper.create(this, oldPwdEditText, 10);
        confirmPwdKeyboard = KeyboardHelper.create(this, confirmPwdEditText, 10);

        newPwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPwdKeyboard.onFocusChange(v, hasFocus);
            }
        });
        confirmPwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                confirmPwdKeyboard.onFocusChange(v, hasFocus);
            }
        });

        oldPwdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                oldPwdKeyboard.onFocusChange(v, hasFocus);
            }
        });
    }

    /**
     * Reads raw, untrimmed text, so spaces count toward the lengths; the full trimmed checks run
     * in validateInput on click.
     */
    private void updateCommitState() {
        String pwd = newPwdEditText.getText().toString();
        String pwdConfirm = confirmPwdEditText.getText().toString();
        String oldPwd = oldPwdEditText.getText().toString();
        // Each of the three fields has a watcher, so an edit to any of them re-runs this check.
        boolean enable = !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwdConfirm) && !TextUtils.isEmpty(oldPwd)
                && oldPwd.length() >= 10
                && pwd.length() >= 10 && pwd.length() == pwdConfirm.length();
        // Example: old 10 chars, new 12, confirm 11 gives differing lengths, so the button is off
        // at 0.3 alpha; once confirm reaches 12 it turns on even if the contents differ.
        commitButton.setEnabled(enable);
        commitButton.setAlpha(enable ? 1 : 0.3f);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // validateInput shows its own toast when it returns false, so nothing else is done here on
        // failure.
        if (id == R.id.corpor_act_set_newpwd_btn_commit && validateInput()) {
            // Disabling before the request blocks a second submit; showChangeError re-enables it,
            // while success leaves it off because the screen finishes.
            commitButton.setEnabled(false);
            commitButton.setAlpha(0.3f);
            KeyboardUtils.hideSoftKeyboard(this);

            submitChangePassword();
        }
    }

    private void submitChangePassword() {
        // All three values are trimmed, matching what validateInput checked.
        changePasswordPresenter.submitForm(
                oldPwdEditText.getText().toString().trim(),
                newPwdEditText.getText().toString().trim(),
                confirmPwdEditText.getText().toString().trim(),
                new ResultCallback<VoidObject>() {
                    @Override
                    public void onSuccess(VoidObject data) {
                        StatisticsManager.getInstance().onEvent("企业服务-设置-修改密码页面-修改密码成功");
                        navigateToSuccess();
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        StatisticsManager.getInstance().onEvent("企业服务-设置-修改密码页面-修改密码失败");
                        showChangeError(errMsg);
                    }
                }
        );
    }

    private void navigateToSuccess() {
        // Finishing after starting the success screen means Back from it does not return to this
        // form.
        actionStart(ChangePasswordSuccessActivity.class);
        finish();
    }

    private void showChangeError(String errMsg) {
        // Restores the button that onClick disabled so the user can retry.
        CommonUtils.toastMsg(errMsg);
        commitButton.setEnabled(true);
        commitButton.setAlpha(1f);
    }

    @SuppressLint("IncorrectToast")
    private boolean validateInput() {
        // Checks run in order and the first failure wins; errorMsg stays null only if every check
        // passes.
        String errorMsg = null;

        if (CommonUtils.isEmpty(oldPwdEditText.getText().toString().trim())) {
            errorMsg = "旧密码不能为空";
        } else if (CommonUtils.isEmpty(newPwdEditText.getText().toString().trim())) {
            errorMsg = "新密码不能为空";
        } else if (CommonUtils.isEmpty(confirmPwdEditText.getText().toString().trim())) {
            errorMsg = "确认密码不能为空";
        } else if (!checkPasswordFormat(oldPwdEditText.getText().toString().trim())) {
            if (AppProxy.getInstance().getHost().equals("http://staging.example")) {
                // An old password that fails the format regex is reported as wrong without asking
                // the server, and the field is cleared for re-entry.
                errorMsg = "旧密码错误，请重新输入";
            } else {
                errorMsg = "旧密码错误，请重新输入";
            }
            oldPwdEditText.setText("");
            oldPwdEditText.requestFocus();
        } else if (!checkPasswordFormat(newPwdEditText.getText().toString().trim())) {
            if (AppProxy.getInstance().getHost().equals("http://staging.example")) {
                // A badly formed new password clears both new and confirm so they are typed again
                // together.
                errorMsg = "新密码格式错误，密码10-32位,须包含大小写字母、数字及特殊字符";
            } else {
                errorMsg = "新密码格式错误，密码10-32位，须包含字母和数字";
            }
            newPwdEditText.setText("");
            confirmPwdEditText.setText("");
            newPwdEditText.requestFocus();
        } else if (!newPwdEditText.getText().toString().trim()
                .equals(confirmPwdEditText.getText().toString().trim())) {
            // Example: new "Abcdef1234" and confirm "Abcdef1235" differ, so both are cleared and
            // focus returns to the new field.
            errorMsg = "两次新密码不一致";
            newPwdEditText.setText("");
            confirmPwdEditText.setText("");
            newPwdEditText.requestFocus();
        } else if (oldPwdEditText.getText().toString().trim()
                .equals(confirmPwdEditText.getText().toString().trim())) {
            // By this point new equals confirm, so comparing old with confirm is the same as
            // comparing with new; no field is cleared here.
            errorMsg = "新密码不能与旧密码相同";
        }

        if (errorMsg != null) {
            ToastUtils.toastMsg(errorMsg);
        }
        return errorMsg == null;
    }

    private boolean checkPasswordFormat(String value) {
        String pattern;
        if (AppProxy.getInstance().getHost().equals("http://staging.example")) {
            // Strict rule: 10 to 32 characters from letters, digits and non-word symbols, with
            // lookaheads rejecting any value missing uppercase, lowercase, a digit or a symbol;
            // "Abcdefgh12" fails for lack of a symbol.
            pattern = "^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9\\W]{10,32}$";
        } else {
            // Default rule: same length and character set, but the lookaheads only reject all
            // digits, all letters, letters plus symbols, digits plus symbols or all symbols, so
            // one letter and one digit suffice; "Abcdefgh12" passes. Underscore is a word
            // character outside a-zA-Z0-9, so it fails both rules.
            pattern = "^(?![0-9]+$)(?![a-zA-Z]+$)(?![A-Za-z\\W]+$)(?![0-9\\W]+$)(?![\\W]+$)[a-zA-Z0-9\\W]{10,32}$";
        }
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(value);
        // matches() must consume the whole value, so one disallowed character anywhere rejects it.
        return m.matches();
    }
}
