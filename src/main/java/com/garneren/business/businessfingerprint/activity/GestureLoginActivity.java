/*
 * Asks the user to draw the saved gesture on a screen whose pattern view, message view and
 * indicator are handed to BaseGestureActivity through the three getters. initPattern is called
 * once the views are found. onPatternCorrect returns RESULT_OK with no data and closes the screen.
 * A forgotten gesture can be bypassed through a password reset flow, and a successful reset result
 * is treated as a correct pattern.
 */
package com.garneren.business.businessfingerprint.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garneren.business.businessfingerprint.FingerprintManager2;
import com.garneren.business.businessfingerprint.R;
import com.garneren.business.businessfingerprint.view.LockPatternIndicator;
import com.garneren.business.businessfingerprint.view.LockPatternView;
import com.garneren.lib.widget.toolbar.PascToolbar;

/**
 * 登陆页
 */
public class GestureLoginActivity extends BaseGestureActivity {
    /**
     * Request code for the password reset flow; onActivityResult treats RESULT_OK for it as a
     * correct pattern.
     */
    public static final int REST_PSW_CODE = 100;

    LockPatternView patternView;
    TextView messageView;
    TextView forgetPasswordView;
    LockPatternIndicator indicator;
    PascToolbar toolbar;

    @Override
    protected int layoutResId() {
        return R.layout.fingerprint_activity_gesture_login;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Views must be found before initListener resets the indicator and before initData calls
        // initPattern.
        initView();
        initListener();
        initData();

    }

    @Override
    protected LockPatternView getLockPatternView() {
        return patternView;
    }

    @Override
    protected TextView getMessageView() {
        return messageView;
    }

    @Override
    protected LockPatternIndicator getLockPatternIndicator() {
        return indicator;
    }


    private void initListener() {
        indicator.resetIndicator();
        toolbar.setBackIconClickListener(() -> finish());
        // Passes the user's phone number and need_return to the user-info handler, which is asked
        // to report back under REST_PSW_CODE.
        forgetPasswordView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("phone_num",FingerprintManager2.getInstance().getUserInfo().getPhoneNumber());
            bundle.putBoolean("need_return",true);
            FingerprintManager2.getInstance().getUserInfo().handleActivityResult(this, REST_PSW_CODE, bundle);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REST_PSW_CODE && resultCode == RESULT_OK){
            onPatternCorrect();
        }
    }

    private void initView() {
        patternView = findViewById(R.id.lockPatternView);
        messageView = findViewById(R.id.messageTv);
        forgetPasswordView = findViewById(R.id.finger_tv_forgetPSW);
        toolbar = findViewById(R.id.tv_title);
        indicator = findViewById(R.id.lockPatterIndicator);

    }

    private void initData() {
        super.initPattern();
    }


    /**
     * FingerprintSettingActivity clears the gesture only on this RESULT_OK; leaving by the back
     * icon sets no result, which Android reports as cancelled.
     */
    @Override
    protected void onPatternCorrect() {
        setResult(RESULT_OK,null);
        finish();
    }


}
