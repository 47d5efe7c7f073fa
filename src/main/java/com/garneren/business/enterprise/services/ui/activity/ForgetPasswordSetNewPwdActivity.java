/*
 * Second step of password recovery: reads the verify token and company name passed by
 * ForgetPasswordActivity, collects the new password twice, and submits both along with those
 * values through AccountPresenter. A text watcher enables the commit button on a quick length
 * check, while checkInput applies the full rules on tap: non-empty fields, a regular-expression
 * format check and equality. The format rule and its hint text depend on the host reported by
 * AppProxy. Success logs an event and moves on to ChangePasswordSuccessActivity; failure shows the
 * server message and re-enables commit.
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
import android.widget.Toast;

import com.garneren.business.enterprise.services.R;
import com.garneren.business.enterprise.services.callback.ResultCallback;
import com.garneren.business.enterprise.services.net.databean.EmptyResultBean;
import com.garneren.business.enterprise.services.presenter.AccountPresenter;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.KeyboardUtils;
import com.garneren.lib.keyboard.KeyboardHelper;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;
import com.garneren.lib.userbase.base.util.CommonUtils;
import com.garneren.lib.userbase.base.view.CommonTitleView;
import com.garneren.lib.widget.toolbar.ClearEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordSetNewPwdActivity extends BaseStatusBarActivity implements
        View.OnClickListener{
    private AccountPresenter accountService;
    private KeyboardHelper newPwdKeyboard;
    private KeyboardHelper confirmPwdKeyboard;
    private ClearEditText newPwdEdit;
    private ClearEditText confirmPwdEdit;
    private Button commitButton;
    /**
     * Token from the previous screen, sent with the new password on submit.
     */
    private String validateCode;
    private CommonTitleView titleBar;
    private TextView pwdHintView;
    private String enterpriseName;
    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corpor_activity_set_new_password);
        StatisticsManager.getInstance().onEvent("企业服务-忘记密码-设置新密码");
        newPwdEdit=(ClearEditText) findViewById(R.id.corpor_act_set_newpwd_et_pwd);
        confirmPwdEdit=(ClearEditText) findViewById(R.id.corpor_act_set_newpwd_et_confirm_pwd);
        commitButton=(Button) findViewById(R.id.corpor_act_set_newpwd_btn_commit);
        titleBar=(CommonTitleView) findViewById(R.id.corpor_act_set_newpwd_top_bar);
        pwdHintView=(TextView) findViewById(R.id.corpor_act_set_newpwd_tv_passhint);
        titleBar.setOnLeftClickListener(this);
        commitButton.setOnClickListener(this);
        accountService = new AccountPresenter(this);
        // The hint text is chosen by the same host test that matchesPasswordPattern uses, so the
        // hint describes the rule actually applied.
        if (AppProxy.getInstance().getHost().equals("http://staging.example")) {
            pwdHintView.setText("密码10-32位,须包含大小写字母、数字及特殊字符");
        }else {
            pwdHintView.setText("密码10-32位，须包含字母和数字");
        }
        getData();
        initInputListeners();
    }

    private void initInputListeners() {
        // One watcher is shared by both fields, so editing either one recomputes the button state.
        TextWatcher pwdWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateCommitButton();
            }
        };
        confirmPwdEdit.addTextChangedListener(pwdWatcher);
        newPwdEdit.addTextChangedListener(pwdWatcher);
        // Each field gets its own KeyboardHelper, driven by the focus listeners below.
        newPwdKeyboard = KeyboardHelper.create(this, newPwdEdit, 10);
        confirmPwdKeyboard = KeyboardHelper.create(this, confirmPwdEdit, 10);
        newPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPwdKeyboard.onFocusChange(v, hasFocus);
            }
        });
        confirmPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                confirmPwdKeyboard.onFocusChange(v, hasFocus);
            }
        });
    }

    private void updateCommitButton() {
        String newPwd = newPwdEdit.getText().toString();
        String newPwdAgain = confirmPwdEdit.getText().toString();
        // This is only a quick gate: both fields non-empty, the new password at least 10
        // characters, and equal lengths. Content is not compared, so "abcde12345" and "abcde12346"
        // enable the button and checkInput reports the mismatch later.
        boolean enable = !TextUtils.isEmpty(newPwd) && !TextUtils
                .isEmpty(newPwdAgain) && newPwd.length()>=10 && newPwd.length() == newPwdAgain
                .length();
        commitButton.setEnabled(enable);
        commitButton.setAlpha(enable ? 1.0f : 0.3f);
    }

    private void getData(){
        Bundle extras = getIntent().getExtras();
        if (getIntent() != null) {
            // Either value is null if its key is absent from the extras; both are sent as-is on
            // submit.
            validateCode=extras.getString("VALIDATE_CODE");
            enterpriseName = extras.getString("enterpriseName");
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.iv_title_left){
            onBackPressed();
        }else if(view.getId()==R.id.corpor_act_set_newpwd_btn_commit){
            if (checkInput()){
                // Disabled before the request to block duplicate submits; onSubmitFailed restores
                // it, and success finishes the activity.
                commitButton.setEnabled(false);
                commitButton.setAlpha(0.3f);
                KeyboardUtils.hideSoftInput(this);
                submitNewPassword();
            }
        }
    }

    private void submitNewPassword(){
        // Both fields are trimmed, matching what checkInput validated.
        accountService.fetchAccountInfo(newPwdEdit.getText().toString().trim(),confirmPwdEdit.getText().toString().trim(),validateCode,enterpriseName,new ResultCallback<EmptyResultBean>() {
            @Override
            public void onSuccess(EmptyResultBean result) {
                onSubmitSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                StatisticsManager.getInstance().onEvent("企业服务-忘记密码-设置新密码失败");
                onSubmitFailed(errorMsg);
            }

            public void onSubmitSuccess(EmptyResultBean result){
                StatisticsManager.getInstance().onEvent("企业服务-忘记密码-设置新密码成功");
                goToSuccess();
            }
        });
    }

    private void goToSuccess(){
        actionStart(ChangePasswordSuccessActivity.class);
        finish();
    }

    private void onSubmitFailed(String errorMsg) {
        CommonUtils.toastMsg(errorMsg);
        commitButton.setEnabled(true);
        commitButton.setAlpha(1.0f);
    }

    @SuppressLint("IncorrectToast")
    private boolean checkInput() {
        String errorMessage=null;
        // Checks run in order and stop at the first failure. The format and mismatch failures also
        // clear both fields and focus the first, so the user retypes both.
        if(CommonUtils.isEmpty(newPwdEdit.getText().toString().trim())){
            errorMessage = "新密码不能为空";
        }else if(CommonUtils.isEmpty(confirmPwdEdit.getText().toString().trim())){
            errorMessage = "确认密码不能为空";
        }else if(!matchesPasswordPattern(newPwdEdit.getText().toString().trim())){
            if (AppProxy.getInstance().getHost().equals("http://staging.example")){
                errorMessage = "密码格式错误，密码" +
                        "10-32位,须包含大小写字母、数字及特殊字符";
            }else {
                errorMessage = "密码格式错误，密码" +
                        "10-32位，须包含字母和数字";
            }
            newPwdEdit.setText("");
            confirmPwdEdit.setText("");
            newPwdEdit.requestFocus();
        }else if(!newPwdEdit.getText().toString().trim().equals(confirmPwdEdit.getText().toString().trim())){
            errorMessage = "两次密码不一致";
            newPwdEdit.setText("");
            confirmPwdEdit.setText("");
            newPwdEdit.requestFocus();
        }
        if (errorMessage != null) {
            Toast.makeText(ForgetPasswordSetNewPwdActivity.this,errorMessage,Toast.LENGTH_SHORT).show();
            return false;
        }else {
            return true;
        }
    }

    private boolean matchesPasswordPattern(String password) {
        // Default rule: 10 to 32 characters from letters, digits and non-word characters;
        // underscore is excluded because it is a word character. The lookaheads reject strings
        // made only of digits, only of letters, only of letters and symbols, only of digits and
        // symbols, or only of symbols, so at least one letter and one digit are required:
        // "abcdefghij" fails and "abcde12345" passes.
        String pwdPattern = "^(?![0-9]+$)(?![a-zA-Z]+$)(?![A-Za-z\\W]+$)(?![0-9\\W]+$)(?![\\W]+$)[a-zA-Z0-9\\W]{10,32}$";
        if (AppProxy.getInstance().getHost().equals("http://staging.example")) {
            // On that host every character class is required: the lookaheads reject strings
            // lacking a symbol, an uppercase letter, a digit or a lowercase letter. So
            // "Abcdefgh12" fails for lack of a symbol, while "Abcdefg12!" passes.
            pwdPattern = "^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9\\W]{10,32}$";
        }
        Pattern pwdReg = Pattern.compile(pwdPattern);
        Matcher matcher = pwdReg.matcher(password);
        // matches() tests the whole string, so the anchors and the 10 to 32 length range apply to
        // all of it.
        return matcher.matches();
    }
}
