/*
 * Base screen for confirming a phone number by SMS code. It reads the phone and card numbers from
 * the launch arguments, shows a prompt with the masked number highlighted, and immediately asks
 * the presenter to send a code. The code field takes input from a custom keyboard and is capped at
 * six characters, and every edit re-checks whether the next button is enabled. Subclasses supply
 * the presenter, showMessage and the resend and next actions. setCardCount and showSecondCardPage
 * switch the resend label between countdown and retry states, and a CloseEvent delivered to the
 * event callback finishes the screen.
 */
package com.garneren.business.ewallet.business.phone.verify;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BaseActivity2;
import com.garneren.business.ewallet.base.BaseActivity3;
import com.garneren.business.ewallet.config.EwalletConstants;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.business.core.presenter.BasePresenter;
import com.garneren.business.ewallet.business.bankcard.view.BankCardView;
import com.garneren.business.ewallet.common.event.BaseEvent;
import com.garneren.business.ewallet.common.event.CloseEvent;
import com.garneren.business.ewallet.common.utils.StringUtils;
import com.garneren.lib.widget.toolbar.ClearEditText;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.lib.keyboard.EwalletKeyboardExtraView;

/**
 * Desc: 手机号验证码校验页面基类-发送验证码-输入验证码
 */
public abstract class PhoneNumVerifyActivity<P extends BasePresenter> extends BaseActivity3<P>
        implements View.OnClickListener, BankCardView {

    protected PascToolbar toolbar;
    protected RelativeLayout verifyLayout;
    protected RelativeLayout tipLayout;
    protected TextView nameText;
    protected ClearEditText codeEdit;
    protected TextView countdownText;
    protected TextView helpText;
    protected Button nextButton;
    protected EwalletKeyboardExtraView keyboardView;
    /**
     * Starts empty so the prompt and help URL still work when no phone number was passed.
     */
    protected String maskedPhoneNumber = "";
    protected String phoneNumber;
    protected String verifyCode;
    protected String bindCardNo;

    @Override
    public FragmentActivity getActivity() {
        return super.getHostActivity();
    }

    @Override
    protected BaseActivity2.EventCallback createCallback() {
        return new BaseActivity2.EventCallback() {
            @Override
            public void onEvent(BaseEvent event) {
                if (event instanceof CloseEvent) {
                    // 退出当前界面
                    finish();
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_account_phone_num_verify;
    }

    @Override
    protected void initViews() {
        toolbar = (PascToolbar) findViewById(R.id.ewallet_activity_toolbar);
        verifyLayout = (RelativeLayout) findViewById(R.id.ewallet_phone_num_verify_rl);
        tipLayout = (RelativeLayout) findViewById(R.id.ewallet_phone_num_verify_tip_rl);
        nameText = (TextView) findViewById(R.id.ewallet_phone_num_verify_name);
        codeEdit = (ClearEditText) findViewById(R.id.ewallet_phone_num_verify_code);
        countdownText = (TextView) findViewById(R.id.ewallet_phone_num_verify_count);
        helpText = (TextView) findViewById(R.id.ewallet_phone_num_verify_help);
        nextButton = (Button) findViewById(R.id.ewallet_phone_num_verify_next);
        keyboardView = (EwalletKeyboardExtraView) findViewById(R.id.ewallet_phone_num_verify_kv);

        toolbar.setTitle(getString(R.string.ewallet_phone_num_tip));
        toolbar.setBackIconVisible(false);
        // Since the back icon is hidden, the toolbar's left view is given its own listener that
        // closes the screen.
        toolbar.getLeftView().setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );

        countdownText.setOnClickListener(this);
        helpText.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Attaches the custom keyboard to codeEdit. The focus listener below forwards keyboard
        // focus changes to the edit field's own focus handler.
        keyboardView.bindInput(this, codeEdit);
        // Six is the code length. updateNextState requires exactly six characters after spaces are
        // removed, so an entry of "123 45" fits the cap but leaves the button disabled.
        codeEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});

        // 绑定获取焦点监听方法
        keyboardView.setFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                codeEdit.onFocusChange(v, hasFocus);
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });

        // verifyCode is still null at this point, so the button starts disabled.
        updateNextState();
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // Either key may be absent. With no phone number the prompt is just prefix plus suffix,
        // with nothing highlighted.
        phoneNumber = arguments.getString("phoneNum");
        bindCardNo = arguments.getString("bindCardNo");
        StringBuilder nameBuilder = new StringBuilder();
        String namePrefix = getString(R.string.ewallet_send_verification_code_prefix);
        String nameSuffix = getString(R.string.ewallet_send_verification_suffix);
        nameBuilder.append(namePrefix);
        if (!TextUtils.isEmpty(phoneNumber)) {
            maskedPhoneNumber = StringUtils.maskPhoneNumber(phoneNumber);
            nameBuilder.append(maskedPhoneNumber);
        }

        nameBuilder.append(nameSuffix);

        // Both spans cover exactly the masked number, from the prefix length to the total length
        // minus the suffix length. For example, a 4-character prefix, an 11-character masked
        // number and a 3-character suffix give a total of 18, so the span runs from 4 to 15.
        // Without a number the range is empty.
        SpannableString spannableString = new SpannableString(nameBuilder.toString());
        //设置文字颜色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ewallet_third_text)),
                namePrefix.length(), spannableString.length() - nameSuffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字大小
        spannableString.setSpan(new AbsoluteSizeSpan(17, true),
                namePrefix.length(), spannableString.length() - nameSuffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        nameText.setText(spannableString);

        // The send request goes out only after the prompt is built, so each run of readArguments
        // requests a new code.
        requestVerifyCode();
    }

    protected void requestVerifyCode() {
        presenter.sendVerifyCode();
    }

    protected void onCodeChanged(String code) {
        // Spaces are stripped before validation, so formatted input counts only its non-space
        // characters.
        verifyCode = code.replace(" ", "");
        updateNextState();
    }

    protected void updateNextState() {
        // The button is enabled only for exactly six characters. A null or empty code fails the
        // first check, which also guards the length call.
        if (!StringUtils.isEmpty(verifyCode) && verifyCode.length() == 6) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == countdownText) {
            onResendClick();
        } else if (view == helpText) {
            // The masked number, not the full one, is appended to the help URL.
            EwalletRouter.openUrl(this, "", EwalletConstants.PHONE_HELP_URL + maskedPhoneNumber);
        } else if (view == nextButton) {
            onNextClick();
        }
    }

    @Override
    public abstract void showMessage(String errorMessage);

    /**
     * This hook and onNextClick are empty, so countdown and next clicks do nothing unless a
     * subclass overrides them.
     */
    protected void onResendClick() {
        // to override
    }

    protected void onNextClick() {
        // to override
    }

    /**
     * Part of BankCardView: it shows the remaining count followed by the retry text, for example
     * 59 plus that string. It also disables the label so resend taps are ignored during the
     * countdown.
     */
    @Override
    public void setCardCount(int count) {
        String text = count + getString(R.string.ewallet_second_retry);
        countdownText.setText(text);
        countdownText.setEnabled(false);
    }

    /**
     * Restores the fetch-again text and re-enables the label, so a tap reaches onResendClick
     * again.
     */
    @Override
    public void showSecondCardPage() {
        String text = getString(R.string.ewallet_fetch_again);
        countdownText.setText(text);
        countdownText.setEnabled(true);
    }
}
