/*
 * Route handler that shows a maintenance notice dialog with an image and a single confirm button,
 * whatever key or parameters arrive.
 */
package com.pingan.smt.service;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.garneren.lib.router.RouteHandler;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.PermissionDialogFragment;
import com.pingan.smt.R;

import java.util.Map;

public class MaintenanceDialogHandler implements RouteHandler {
    @Override
    public void handle(Activity activity, String key, Map<String, String> params) {
        // Back-press cancel and outside touches are disabled, so only the confirm button closes
        // the dialog. The activity is cast to FragmentActivity to reach its support fragment
        // manager, so any other activity type throws ClassCastException.
        new PermissionDialogFragment.Builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage("非常抱歉，因系统维护\n该服务暂时无法使用，敬请谅解")
                .setImageResource(R.drawable.img_under_maintenance)
                .setConfirmText("我知道了")
                .setOnConfirmListener(new OnConfirmListener<PermissionDialogFragment>() {
                    @Override
                    public void onConfirm(PermissionDialogFragment dialogFragment) {
                        dialogFragment.dismiss();

                    }
                })
                .build()
                .show(((FragmentActivity) activity).getSupportFragmentManager(), "PermissionDialogFragment");
    }
}
