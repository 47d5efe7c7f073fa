package com.pingan.smt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pingan.smt.R;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class NewDownloadWebViewActivityTest extends AppTest {

    /**
     * The share tests grant these up front, before any tap.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private NewDownloadWebViewActivity open() {
        // the device's shared storage is there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Map<String, Object> file = new HashMap<>();
        file.put("name", "form.pdf");
        file.put("text", "%PDF 登记表");
        backend.content("files").add(file);
        Bundle bundle = new Bundle();
        bundle.putString("previewUrl", backend.url() + "/preview/form.html");
        bundle.putString("downloadUrl", backend.url() + "/api/app/file/download?name=form.pdf");
        bundle.putString("fileName", "登记表");
        ARouter.getInstance().build("/main/ui/activity/NewDownloadWebViewActivity").with(bundle).navigation();
        // runner.next waits up to 2 s for the activity the navigation started.
        return (NewDownloadWebViewActivity) runner.next(Duration.ofSeconds(2));
    }

    /**
     * The person answers the storage permission request.
     */
    private static void answer(NewDownloadWebViewActivity page, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // One result per requested permission, all granted or all denied.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) {
            // Granting in the application shadow as well keeps later permission checks in line
            // with the callback; a denial needs no change.
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Delivers the reply straight to the page, as the system would after the dialog.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void previewsThenDownloadsTheFileAfterThePermission() throws Exception {
        NewDownloadWebViewActivity page = open();
        WebView web = page.findViewById(R.id.act_download_webview);
        assertEquals(backend.url() + "/preview/form.html", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.act_download_tv_downloadfile_orshare).performClick();
        // The first tap opens the download-or-share panel; choosing download hides it again.
        assertEquals(View.VISIBLE, page.findViewById(R.id.act_download_ll_downloadfileorshape).getVisibility());
        page.findViewById(R.id.act_download_tv_downloadfile).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.act_download_ll_downloadfileorshape).getVisibility());
        // No download is requested while the permission is still unanswered.
        assertFalse(backend.requests.contains("GET /api/app/file/download"));
        answer(page, true);

        // mfile is set once the file has been saved; the download can take up to 5 s.
        assertTrue(AppRunner.waitFor(() -> page.mfile != null, Duration.ofSeconds(5)));
        File saved = page.mfile;
        assertEquals("Download", saved.getParentFile().getName());
        assertTrue(saved.getName().startsWith("登记表"));
        // The saved bytes match the text the backend was given, read as UTF-8.
        assertEquals("%PDF 登记表", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals("登记表表册已下载到 下载(download)文件夹中，请在手机文件管理器中进行打开", toastText());
    }

    @Test
    public void aRefusedPermissionDownloadsNothingAndPointsToTheSettings() {
        NewDownloadWebViewActivity page = open();
        page.findViewById(R.id.act_download_tv_downloadfile).performClick();
        answer(page, false);
        // Gives the refusal dialog time to appear before it is read.
        AppRunner.idle(Duration.ofMillis(300));
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("缺少必要的权限，请到设置中开启后重试", shadowOf(denied).getMessage().toString());
        assertNull(page.mfile);
        assertFalse(backend.requests.contains("GET /api/app/file/download"));
    }

    @Test
    public void sharingToQqDownloadsFirstThenSendsTheFileToQq() {
        // The send filter with the default category lets an ACTION_SEND intent resolve to QQ's
        // activity once that activity is registered.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        NewDownloadWebViewActivity page = open();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);

        // QQ is not installed
        page.findViewById(R.id.act_download_tv_shape).performClick();
        // Without QQ the share still downloads the file first, then toasts that no app can take
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_toqq).performClick();
        assertTrue(AppRunner.waitFor(() -> page.mfile != null, Duration.ofSeconds(5)));
        assertEquals("没有可以处理该pdf文件的应用", toastText());

        // now it is: the saved file is sent without downloading again
        android.content.ComponentName qq = new android.content.ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        // Registers a QQ activity that accepts the send filter, so the share intent now resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(qq, send);
        // The download count and a cleared toast list let the asserts below prove the second share
        // neither downloads again nor toasts.
        int downloads = count("GET /api/app/file/download");
        ShadowToast.reset();
        page.findViewById(R.id.act_download_tv_shape).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_toqq).performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNull(toastText());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a content URI from the app's FileProvider, named after the saved
        // file.
        assertEquals("com.pingan.imianyang.fileprovider", stream.getAuthority());
        assertEquals(page.mfile.getName(), stream.getLastPathSegment());
        assertEquals(downloads, count("GET /api/app/file/download"));
    }

    @Test
    public void aPlainDownloadAfterAFailedShareOnlySavesTheFile() {
        NewDownloadWebViewActivity page = open();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // the file is gone from the server for a moment: sharing it to QQ fails
        Object file = backend.content("files").remove(0);
        page.findViewById(R.id.act_download_tv_shape).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_toqq).performClick();
        assertTrue(AppRunner.waitFor(() -> "下载失败".equals(toastText()), Duration.ofSeconds(5)));

        // The file is restored, and a plain download then saves it and shows the usual toast.
        backend.content("files").add(file);
        page.findViewById(R.id.act_download_tv_downloadfile).performClick();
        assertTrue(AppRunner.waitFor(() -> page.mfile != null, Duration.ofSeconds(5)));
        assertEquals("登记表表册已下载到 下载(download)文件夹中，请在手机文件管理器中进行打开", toastText());
    }

    /**
     * Counts recorded requests equal to the given "METHOD path" key.
     */
    private int count(String request) {
        int n = 0;
        for (String r : backend.requests) {
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }
}
