/*
 * Checks for a newer app version and reports through the OtaCallback set on its Builder.
 * checkUpdate sends the current version name and osType "android" on the io scheduler, and
 * onVersion handles the answer on the main thread. When a newer version exists, the callback is
 * told whether the update is forced, a dialog may offer the download URL, and onSuccess follows.
 * Otherwise, or when the request fails, onError is called.
 */
package com.garneren.business.ota;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.transform.RespV2Transformer;
import com.garneren.lib.ota.callback.OtaCallback;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the backend whether a newer app version exists and offers it.
 */
public class OtaManager {

    interface OtaApi {
        @POST("/api/app/version/check")
        Single<BaseV2Resp<VersionInfo>> check(@Body Map<String, String> body);
    }

    /**
     * Response data of the version check, filled by the response converter from the body.
     */
    static class VersionInfo {
        boolean hasNewVersion;
        boolean forceUpdate;
        String versionName;
        String description;
        String downloadUrl;
    }

    private final Builder builder;

    private OtaManager(Builder builder) {
        this.builder = builder;
    }

    public void checkUpdate() {
        Map<String, String> body = new HashMap<>();
        body.put("appVersion", AppUtils.getVersionName(builder.activity));
        body.put("osType", "android");
        ApiGenerator.createApi(OtaApi.class).check(body)
                .compose(RespV2Transformer.<VersionInfo>newInstance())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVersion, e -> builder.callback.onError(e.getMessage()));
    }

    /**
     * No new version is reported as an error with the message "no new version", so callers see
     * onError both in this case and for a failed request.
     */
    private void onVersion(VersionInfo info) {
        if (!info.hasNewVersion) {
            builder.callback.onError("no new version");
            return;
        }
        builder.callback.onForceUpdate(info.forceUpdate);
        // The dialog is skipped when showDialog is off or the activity is finishing, but the
        // callbacks run either way.
        if (builder.showDialog && !builder.activity.isFinishing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(builder.activity)
                    .setTitle("发现新版本 " + info.versionName)
                    .setMessage(info.description)
                    .setCancelable(!info.forceUpdate)
                    .setPositiveButton("立即更新", (d, w) -> builder.activity.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl))));
            // A forced update can't be dismissed. Its dialog is not cancellable and gets no second
            // button, leaving only the button that opens the download URL with ACTION_VIEW.
            if (!info.forceUpdate) {
                dialog.setNegativeButton("以后再说", null);
            }
            dialog.show();
        }
        // onSuccess runs after onForceUpdate, whether or not the dialog was shown.
        builder.callback.onSuccess();
    }

    /**
     * Holds the activity, which supplies the version name and hosts the dialog and the download
     * Intent, plus the options and callback that checkUpdate and onVersion read. build hands the
     * builder itself to OtaManager, so later setter calls still change it.
     */
    public static class Builder {
        private final Activity activity;
        private boolean showNotification;
        private boolean showDialog;
        private boolean autoInstall;
        private boolean forceCheck;
        private OtaCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
            return this;
        }

        public Builder setAutoInstall(boolean autoInstall) {
            this.autoInstall = autoInstall;
            return this;
        }

        public Builder setForceCheck(boolean forceCheck) {
            this.forceCheck = forceCheck;
            return this;
        }

        public Builder setCallback(OtaCallback callback) {
            this.callback = callback;
            return this;
        }

        public OtaManager build() {
            return new OtaManager(this);
        }
    }
}
