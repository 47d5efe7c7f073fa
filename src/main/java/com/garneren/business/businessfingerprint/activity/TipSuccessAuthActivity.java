/*
 * Shows a confirmation after an unlock method has been turned on, with text from the
 * TIP_SUCCESS_CONTENT extra; the sure button closes the screen, and each finish also releases
 * FingerprintManager2.
 */
package com.garneren.business.businessfingerprint.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.garneren.business.businessfingerprint.FingerprintManager2;
import com.garneren.business.businessfingerprint.R;

public class TipSuccessAuthActivity extends BaseStatusBarActivity {

    public static final String TIP_SUCCESS_CONTENT = "TipSuccess_content";

    private TextView contentText;
    private Button sureButton;

    @Override
    protected int layoutResId() {
        return R.layout.fingerprint_activity_tip_success_auth;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        contentText = (TextView) findViewById(R.id.finger_tv_content);
        sureButton = (Button) findViewById(R.id.fingerprint_bt_sure);
    }

    private void initListener() {
        sureButton.setOnClickListener(view -> finish());
    }

    private void initData() {
        String content = getIntent().getStringExtra(TIP_SUCCESS_CONTENT);
        // When the extra is missing or empty, the text from the layout stays.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Because the release is placed in finish, the button and any other path that calls finish
        // end the flow in the same way.
        FingerprintManager2.getInstance().release();
    }
}
