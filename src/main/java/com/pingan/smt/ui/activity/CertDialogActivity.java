/*
 * On creation the activity shows a confirm dialog; confirming dismisses it and starts
 * certification, whose success opens path through RouterManager from this activity, while closing
 * dismisses the dialog and finishes the activity.
 */
package com.pingan.smt.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.garneren.business.user.CertificationCallback;
import com.garneren.business.user.UserManager;
import com.garneren.lib.router.RouterManager;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

/**
 * Asks a signed-in user without real-name certification to certify before the page at extra
 * "path" opens; with "finish_when_cert_success" it closes once the page has opened.
 */
public class CertDialogActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and captured by the success callback below, which runs later.
        final String path = getIntent().getStringExtra("path");
        // Defaults to false, which leaves the activity open after the page has opened.
        final boolean finishWhenCertSuccess = getIntent().getBooleanExtra("finish_when_cert_success", false);
        new ConfirmDialogFragment.Builder()
                .setTitle("实名认证")
                .setDesc("该服务需要实名认证后才能使用")
                .setConfirmText("去认证")
                .setCloseText("取消")
                .setOnConfirmListener(dialog -> {
                    dialog.dismiss();
                    UserManager.getInstance().toCertification(0, new CertificationCallback() {
                        @Override
                        public void onCertificationSuccess() {
                            RouterManager.getInstance().openUrl(CertDialogActivity.this, path, null);
                            if (finishWhenCertSuccess) {
                                finish();
                            }
                        }

                        // Failure and cancel do nothing, so the activity stays open with its
                        // dialog already dismissed.
                        @Override
                        public void onCertificationFailed() {
                        }

                        @Override
                        public void onCertificationCancled() {
                        }
                    });
                })
                .setOnCloseListener(dialog -> {
                    // The close path always finishes; confirm finishes only after certification
                    // succeeds with the flag set.
                    dialog.dismiss();
                    finish();
                })
                .build()
                .show(getSupportFragmentManager(), "cert");
    }
}
