package com.garneren.business.cert.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.garneren.business.cert.R;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;
import com.garneren.lib.userbase.user.manager.CertEventNotifier;

/**
 * Certification failed (extras CERT_TYPE, CERT_FAIL_MSG, CERT_FAIL_REMAIN_COUNT): shows the
 * reason and the tries left today, and tells the app, which closes the certification pages.
 */
public class CertifyFailActivity extends BaseStatusBarActivity {

    @Override
    protected int layoutResId() {
        return R.layout.cert_activity_certify_fail;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.cert_fail_msg)).setText(getIntent().getStringExtra("CERT_FAIL_MSG"));
        ((TextView) findViewById(R.id.cert_fail_remain)).setText(
                getString(R.string.cert_fail_remain_count, getIntent().getIntExtra("CERT_FAIL_REMAIN_COUNT", 0)));
        findViewById(R.id.cert_fail_back).setOnClickListener(v -> finish());
        CertEventNotifier.notifyCertFail(getIntent().getIntExtra("CERT_TYPE", 0));
    }
}
