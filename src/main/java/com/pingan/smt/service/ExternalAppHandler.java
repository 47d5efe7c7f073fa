/*
 * Route handler that hands a URL value to another app, choosing by its prefix. Values starting
 * with alipays: or alipay open through a VIEW intent and fall back to an install dialog. Values
 * starting with weixin: open the same way and show a toast on failure. Values starting with
 * miniapps go to the mini-app utility, and any other value is ignored.
 */
package com.pingan.smt.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.garneren.lib.log.LogUtils;
import com.garneren.lib.router.RouteHandler;
import com.pingan.smt.util.MiniAppUtils;

import java.util.Map;

public class ExternalAppHandler implements RouteHandler {
    @Override
    public void handle(final Activity activity, String value, Map<String, String> params) {
        // A null or empty value is logged as a warning and nothing is launched.
        if (TextUtils.isEmpty(value)) {
            LogUtils.w("onclick value url 为空");
            return;
        }
        if (value.startsWith("alipays:") || value.startsWith("alipay")) {
            try {
                // startActivity throws when no installed app handles the URI, and that exception
                // is what brings up the install prompt.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(value)));
            } catch (Exception e) {
                // Alipay is not installed: offer to download it
                new AlertDialog.Builder(activity)
                        .setMessage("未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                // The install button opens the download page in whichever app
                                // handles web URLs.
                                activity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        } else if (value.startsWith("weixin:")) {
            if (value.startsWith("weixin")) {
                try {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(value)));
                } catch (Exception e) {
                    Toast.makeText(activity, "未检测到微信客户端，请安装后重试。", Toast.LENGTH_LONG).show();
                }
            }
        } else if (value.startsWith("miniapps")) {
            MiniAppUtils.openMiniApp(value, activity);
        }
    }
}
