/*
 * Verification-code screen: getLayoutId supplies its layout and initViews binds the toolbar,
 * reminder text, code input with countdown and delete icon, the agreement checkbox with its two
 * labels, and the in-app keyboard. createPresenter supplies no presenter, so nothing here sends a
 * request.
 */
package com.garneren.business.ewallet.business.pay.verifycode;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.lib.widget.toolbar.PascToolbar;
import com.garneren.lib.keyboard.EwalletKeyboardView;

public class SendVerifyCodeView extends BaseEwalletView {
    private LinearLayout containerLayout;
    private PascToolbar toolbar;
    private TextView remindText;
    private RelativeLayout inputLayout;
    private EditText verifyCodeInput;
    private TextView countDownText;
    private ImageView deleteIcon;
    /**
     * agreeCheckBox is an ImageView, not a CheckBox, so any checked state has to be tracked and
     * drawn by code.
     */
    private ImageView agreeCheckBox;
    private TextView agreePrefixText;
    private TextView agreeText;
    private EwalletKeyboardView keyboardView;

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_sign_send_verify_code_view;
    }

    @Override
    protected void initViews() {
        // findViewById infers each field's type here, so an id bound to a different widget class
        // in the layout fails with ClassCastException at this assignment.
        containerLayout = findViewById(R.id.ewallet_send_verify_code_view_contain_ll);
        toolbar = findViewById(R.id.ewallet_send_verify_code_toolbar);
        remindText = findViewById(R.id.ewallet_send_verify_code_remind_tv);
        inputLayout = findViewById(R.id.ewallet_send_verify_code_input_ll);
        verifyCodeInput = findViewById(R.id.ewallet_send_verify_code_et);
        countDownText = findViewById(R.id.ewallet_send_verify_code_count_down);
        deleteIcon = findViewById(R.id.ewallet_send_verify_code_del_iv);
        agreeCheckBox = findViewById(R.id.ewallet_sign_send_vcode_checkbox_agree);
        agreePrefixText = findViewById(R.id.ewallet_sign_send_vcode_tv_agree_pre);
        agreeText = findViewById(R.id.ewallet_sign_send_vcode_tv_agree);
        keyboardView = findViewById(R.id.ewallet_send_verify_code_view_keyboard);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returning null leaves this view without a presenter.
        return null;
    }
}
