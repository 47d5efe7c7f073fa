/*
 * Opens the native share panel for a web page and reports which platform the user tapped. The
 * callback is first registered with HybridManager under "PASC.app.share", keyed by the context's
 * hash code, so the click listener can reach it later through triggerCallback. The page's title,
 * content, URL and image go into a ShareContent builder, and each platform entry turns on one
 * option of a SharePlatformConfig builder. The context is cast to Activity to show the panel.
 */
package com.pingan.smt.behavior;

import android.app.Activity;
import android.content.Context;

import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.share.ShareManager;
import com.garneren.lib.share.callback.ShareActionListener;
import com.garneren.lib.share.config.ShareContent;
import com.garneren.lib.share.config.SharePlatformConfig;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.garneren.lib.smtbrowser.entity.RespShareBean;
import com.garneren.lib.smtbrowser.entity.ShareBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class ShareBehavior implements BehaviorHandler, Serializable {
    @Override
    public void handle(Context context, String params, WebCallback callback,NativeResponse result) {
        // Registration comes before parsing, so it stays in place even when the params parse to
        // null and no panel is shown.
        HybridManager.getInstance().registerCallback(context.hashCode(), "PASC.app.share", callback);
        ShareBean shareBean = new Gson().fromJson(params, ShareBean.class);
        if (shareBean == null) {
            return;
        }
        ShareContent.Builder contentBuild = new ShareContent.Builder();
        contentBuild.setContent(shareBean.getContent()).setTitle(shareBean.getTitle()).setShareUrl(shareBean.getShareUrl()).setImageUrl(shareBean.getImageUrl());
        SharePlatformConfig.Builder config = new SharePlatformConfig.Builder();
        List<ShareBean.SharePlatform> detail = shareBean.getPlatforms();
        // A null list skips the loop, null entries are skipped and unknown codes turn on nothing.
        // Codes 5, 6 and 7 all turn on the copy-link option, and only codes 0 and 999 carry
        // content of their own from the entry.
        for (int i = 0; detail != null && i < detail.size(); i++) {
            if (detail.get(i) ==null){
                continue;
            }
            int platform = detail.get(i).getPlatform();
            switch (platform){
                case 0:
                    config.setSMS();
                    contentBuild.setSmsContent(detail.get(i).getContent());
                    break;
                case 1:
                    config.setWX();
                    break;
                case 2:
                    config.setWxCircle();
                    break;
                case 3:
                    config.setQQ();
                    break;
                case 4:
                    config.setQZONE();
                    break;
                case 5:
                case 6:
                case 7:
                    config.setCopyLink();
                    break;
                case 8:
                    config.setEmail();
                    break;
                case 999:
                    config.setMore();
                    contentBuild.setMoreContent(detail.get(i).getContent());
                    break;
            }
        }
        // The built config is set on the shared ShareManager right before shareContent, so this
        // share uses it.
        ShareManager.getInstance().setPlatformConfig(config.build()).shareContent((Activity) context, contentBuild.build(), new ShareActionListener() {
            @Override
            public void onPlatformClick(int platform) {
                // Translates the listener's platform value into a code from the same set the
                // request uses before sending it. For example, 4 becomes 2 and 64 becomes 7, and
                // any value not listed becomes -1.
                int clickIndex ;
                switch (platform){
                    case 1:
                        clickIndex = 1;
                        break;
                    case 2:
                        clickIndex = 3;
                        break;
                    case 4:
                        clickIndex = 2;
                        break;
                    case 8:
                        clickIndex = 4;
                        break;
                    case 16:
                        clickIndex = 0;
                        break;
                    case 32:
                        clickIndex = 8;
                        break;
                    case 64:
                        clickIndex = 7;
                        break;
                    case 128:
                        clickIndex = 999;
                        break;
                    default:
                        clickIndex = -1;
                }
                RespShareBean shareResp = new RespShareBean(clickIndex);
                HybridManager.getInstance().triggerCallback("PASC.app.share", shareResp);
            }

            // Completion, error and cancel are ignored, so the page hears only about the tap.
            @Override
            public void onComplete(int platform) {

            }

            @Override
            public void onError(int platform, Throwable t) {

            }

            @Override
            public void onCancel(int platform) {

            }
        });
    }
}
