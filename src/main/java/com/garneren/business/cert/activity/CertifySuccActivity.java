package com.garneren.business.cert.activity;

import android.os.Bundle;

import com.garneren.business.cert.R;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;
import com.garneren.lib.userbase.user.manager.CertEventNotifier;

/**
 * Certification passed (extra CERT_TYPE): tells the app, which closes the certification pages;
 * "done" closes this one.
 */
public class CertifySuccActivity extends BaseStatusBarActivity {

    @Override
    protected int layoutResId() {
        return R.layout.cert_activity_certify_succ;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        findViewById(R.id.cert_succ_done).setOnClickListener(v -> finish());
        CertEventNotifier.notifyCertSuccess(getIntent().getIntExtra("CERT_TYPE", 0));
    }
}
