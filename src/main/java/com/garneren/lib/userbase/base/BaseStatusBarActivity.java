/*
 * Base activity of the account pages. onCreate sets a light status bar before the parent's
 * creation runs; showLoading and dismissLoading share one lazily made ProgressDialog, which
 * onDestroy dismisses.
 */
package com.garneren.lib.userbase.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.StatusBarUtils;

/**
 * Base of the account pages: a light status bar, a loading dialog and a plain start of another
 * page.
 */
public abstract class BaseStatusBarActivity extends BaseActivity {

    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the light status bar style applies from creation.
        StatusBarUtils.setLightStatusBar(this, true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
    }

    protected void actionStart(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void showLoading() {
        // An empty message that the user cannot cancel.
        showLoading("", false);
    }

    public void showLoading(String msg) {
        showLoading(msg, false);
    }

    public void showLoading(String msg, boolean cancelable) {
        // Nothing is shown once the activity is closing, since its window is going away.
        if (isFinishing()) {
            return;
        }
        // One dialog per activity, reused: later calls only change its message and cancelability.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Safe before any showLoading and when the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the parent's destroy so the dialog's window does not outlive the
        // activity.
        dismissLoading();
        super.onDestroy();
    }
}
