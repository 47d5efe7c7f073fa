/*
 * Parses the page's JSON into a ShareBean and, when it has content or a link, sends them as plain
 * text through the system chooser. Otherwise the answer is code -1 with a message; either way one
 * answer is sent.
 */
package com.garneren.lib.hybrid.eh.behavior;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.smtbrowser.entity.NativeResponse;
import com.garneren.lib.smtbrowser.entity.ShareBean;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Shares the page's title, text and link through the system's share sheet.
 */
public class ShareBehavior implements BehaviorHandler, Serializable {

    @Override
    public void handle(Context context, String params, WebCallback callback, NativeResponse result) {
        Gson gson = new Gson();
        ShareBean shareBean = gson.fromJson(params, ShareBean.class);
        // && binds tighter than ||, so this fails only for a null bean or when both link and
        // content are empty; a title alone is not enough to share.
        if (shareBean == null || TextUtils.isEmpty(shareBean.getShareUrl()) && TextUtils.isEmpty(shareBean.getContent())) {
            result.code = -1;
            result.message = "分享内容为空";
        } else {
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(shareBean.getContent())) {
                text.append(shareBean.getContent());
            }
            if (!TextUtils.isEmpty(shareBean.getShareUrl())) {
                // Content "Hi" and link "u" give "Hi u"; a link alone gives "u" with no leading
                // space.
                text.append(text.length() > 0 ? " " : "").append(shareBean.getShareUrl());
            }
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, shareBean.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, text.toString());
            // The title serves as both the subject and the chooser heading, and the chooser needs
            // the new task flag because the context may not be an Activity.
            Intent chooser = Intent.createChooser(send, shareBean.getTitle());
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
        // Code 0 only means the chooser was shown, not that the user shared anything.
        callback.onCallBack(gson.toJson(result));
    }
}
