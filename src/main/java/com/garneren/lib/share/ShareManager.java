/*
 * Shows a dialog listing the configured share options. It turns the tapped option into an intent
 * aimed at that app, or into a clipboard copy, and reports each step to a ShareActionListener. The
 * platform list comes from a SharePlatformConfig that can be replaced at any time and is read when
 * the sheet opens. ShareContent supplies the title, text and link, and SMS and the system chooser
 * can use texts of their own.
 */
package com.garneren.lib.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.garneren.lib.share.callback.ShareActionListener;
import com.garneren.lib.share.config.AppSecretConfig;
import com.garneren.lib.share.config.ShareContent;
import com.garneren.lib.share.config.SharePlatformConfig;
import com.garneren.lib.share.R;

import java.util.List;

/**
 * Shares content through a sheet of the configured options: WeChat, moments, QQ and QZone through
 * their apps, SMS, email, copying the link, or the system share sheet.
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    /**
     * Until setPlatformConfig is called, the sheet offers only the system share sheet.
     */
    private SharePlatformConfig platformConfig = new SharePlatformConfig.Builder().setMore().build();

    /**
     * The app ids the application is registered under with each platform, handed in once at start.
     */
    private AppSecretConfig appSecretConfig;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns this so the call can be chained with setPlatformConfig.
     */
    public ShareManager init(AppSecretConfig appSecretConfig) {
        this.appSecretConfig = appSecretConfig;
        return this;
    }

    public AppSecretConfig getAppSecretConfig() {
        return appSecretConfig;
    }

    public ShareManager setPlatformConfig(SharePlatformConfig config) {
        platformConfig = config;
        return this;
    }

    /**
     * Shows the share sheet; a tap tells the listener the platform, then shares there.
     */
    public void shareContent(final Activity activity, final ShareContent content, final ShareActionListener listener) {
        // The labels are built in the same order as platforms, so the dialog's item index maps
        // straight back to a platform code.
        final List<Integer> platforms = platformConfig.getPlatforms();
        String[] labels = new String[platforms.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = activity.getString(labelOf(platforms.get(i)));
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.share_title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int platform = platforms.get(which);
                        // The listener hears the tap before the share runs, so it is told even
                        // when the share then fails.
                        listener.onPlatformClick(platform);
                        try {
                            share(activity, platform, content);
                            // Complete means the intent was started or the link copied, not that
                            // the user finished sending.
                            listener.onComplete(platform);
                        } catch (ActivityNotFoundException e) {
                            // Reached when no installed app takes the intent, for example when the
                            // targeted app is missing.
                            Toast.makeText(activity, R.string.share_no_app, Toast.LENGTH_SHORT).show();
                            listener.onError(platform, e);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancel carries 0, which is no platform code, since nothing was chosen.
                        listener.onCancel(0);
                    }
                })
                .show();
    }

    /**
     * Any code without a label of its own, MORE included, is shown as the system share option,
     * matching the default branch of share.
     */
    private static int labelOf(int platform) {
        switch (platform) {
            case SharePlatformConfig.WX:
                return R.string.share_wx;
            case SharePlatformConfig.WX_CIRCLE:
                return R.string.share_wx_circle;
            case SharePlatformConfig.QQ:
                return R.string.share_qq;
            case SharePlatformConfig.QZONE:
                return R.string.share_qzone;
            case SharePlatformConfig.SMS:
                return R.string.share_sms;
            case SharePlatformConfig.EMAIL:
                return R.string.share_email;
            case SharePlatformConfig.COPY_LINK:
                return R.string.share_copy_link;
            default:
                return R.string.share_more;
        }
    }

    private static void share(Activity activity, int platform, ShareContent content) {
        // Text plus link, used by the app, SMS and email options; see join.
        String text = join(content.getContent(), content.getShareUrl());
        switch (platform) {
            case SharePlatformConfig.WX:
            case SharePlatformConfig.WX_CIRCLE:
                // WeChat and moments send the same intent, limited to WeChat's package; the two
                // options are not told apart here.
                activity.startActivity(send(content.getTitle(), text).setPackage("com.tencent.mm"));
                break;
            case SharePlatformConfig.QQ:
            case SharePlatformConfig.QZONE:
                activity.startActivity(send(content.getTitle(), text).setPackage("com.tencent.mobileqq"));
                break;
            case SharePlatformConfig.SMS:
                // smsContent, when set, replaces the joined text.
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                        .putExtra("sms_body", TextUtils.isEmpty(content.getSmsContent()) ? text : content.getSmsContent()));
                break;
            case SharePlatformConfig.EMAIL:
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_SUBJECT, content.getTitle())
                        .putExtra(Intent.EXTRA_TEXT, text));
                break;
            case SharePlatformConfig.COPY_LINK:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Only the link is copied, with the title as the clip's label.
                clipboard.setPrimaryClip(ClipData.newPlainText(content.getTitle(), content.getShareUrl()));
                Toast.makeText(activity, R.string.share_link_copied, Toast.LENGTH_SHORT).show();
                break;
            default:
                // The chooser offers any app that takes plain text; moreContent, when set,
                // replaces the joined text.
                activity.startActivity(Intent.createChooser(send(content.getTitle(),
                        TextUtils.isEmpty(content.getMoreContent()) ? text : content.getMoreContent()), content.getTitle()));
        }
    }

    private static Intent send(String title, String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text);
    }

    /**
     * Joins with one space and drops an empty part: ("Hi", "L") gives "Hi L", ("Hi", null) gives
     * "Hi", (null, "L") gives "L", and (null, null) gives "".
     */
    private static String join(String content, String url) {
        if (TextUtils.isEmpty(url)) {
            return content == null ? "" : content;
        }
        return TextUtils.isEmpty(content) ? url : content + " " + url;
    }
}
