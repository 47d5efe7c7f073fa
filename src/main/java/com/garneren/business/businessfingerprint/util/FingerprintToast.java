/*
 * Fingerprint UI helpers: one builds a message view, the other shows a confirm dialog that can
 * send the user to the device's system settings. build returns a detached view for the caller to
 * place, and show creates and displays the dialog in one call.
 */
package com.garneren.business.businessfingerprint.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.businessfingerprint.R;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

public class FingerprintToast {
    public static View build(Context context, String s) {
        // A null parent leaves the inflated view detached, so the caller decides where it goes.
        View toastRoot = View.inflate(context, R.layout.fingerprint_toastview, null);
        TextView name = (TextView) toastRoot.findViewById(R.id.tv_content);
        name.setText(s);
        return toastRoot;
    }

    public static void show(final AppCompatActivity activity, String content, int iconRes) {
        // The title comes from content; the description, both button labels and their colours are
        // fixed here.
        new ConfirmDialogFragment.Builder().setIconRes(iconRes)
                .setTitle(content).setDesc("建议前往手机系统设置").setConfirmText("去设置").setConfirmTextColor(Color.parseColor("#27A5F9")).setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
            @Override
            public void onConfirm(ConfirmDialogFragment confirmDialogFragment) {
                // The dialog is dismissed first, then the general system Settings screen is
                // launched from the captured activity.
                confirmDialogFragment.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                activity.startActivity(intent);
            }
        }).setCloseText("取消").setCloseTextColor(Color.parseColor("#666666")).setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
            @Override
            public void onClose(ConfirmDialogFragment confirmDialogFragment) {
                // Cancel only dismisses, with no navigation.
                confirmDialogFragment.dismiss();
            }
        }).build()
                .show(activity.getSupportFragmentManager(), "FingerUtilConfirmDialog");
    }
}
