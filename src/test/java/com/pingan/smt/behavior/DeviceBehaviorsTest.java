/*
 * Calls device-related bridge actions on a hybrid web page and checks the JSON replies. The page
 * comes from PageTest's page(). page.call returns the immediate reply, or null when the answer
 * comes later. Later answers are read with lastReply by callback id. The ids count the calls made
 * on that page, so the second call answers on cb2. Activities the bridge starts for a result are
 * answered through the shadow of page.screen(), and runner.idle lets the reply reach the page.
 */
package com.pingan.smt.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.garneren.lib.hybrid.WebPage;
import com.garneren.lib.hybrid.eh.zxing.activity.CaptureActivity;
import com.luck.video.lib.PictureVideoPlayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DeviceBehaviorsTest extends PageTest {

    @Test
    public void brightnessIsReadAndSetForThisScreenOnly() {
        // A system brightness of 51 on the 0–255 scale reads back as 51 / 255 = 0.2 when type is
        // true.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        WebPage page = page();
        assertEquals("{\"code\":0,\"message\":\"获取成功\",\"data\":{\"brightness\":0.2}}", page.call("PASC.app.brightness", "{\"type\":true}"));
        // Setting 0.5 changes only this activity window's screenBrightness attribute, which the
        // next assertion reads.
        assertEquals("{\"code\":0,\"message\":\"设置成功\"}", page.call("PASC.app.brightness", "{\"brightness\":0.5}"));
        assertEquals(0.5f, page.screen().getWindow().getAttributes().screenBrightness, 0f);
        // 1.5 lies outside 0–1, so it is refused with a message naming the value, and the window
        // keeps 0.5.
        assertEquals("{\"code\":-1,\"message\":\"brightness值非法：1.5\"}", page.call("PASC.app.brightness", "{\"brightness\":1.5}"));
        assertEquals(0.5f, page.screen().getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void audioPermissionIsCheckedOrAskedFor() {
        WebPage page = page();
        // RECORD_AUDIO is not yet granted, so the answer is -1 at once. The CAMERA type gives no
        // immediate reply.
        assertEquals("{\"code\":-1,\"message\":\"没有录音权限\"}", page.call("PASC.app.audioPermission", "{\"type\":\"RECORD_AUDIO\"}"));
        assertNull(page.call("PASC.app.audioPermission", "{\"type\":\"CAMERA\"}"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // After the grant, a call with force true answers code 0 at once.
        assertEquals("{\"code\":0,\"message\":\"有录音权限\"}", page.call("PASC.app.audioPermission", "{\"type\":\"RECORD_AUDIO\",\"force\":true}"));
    }

    @Test
    public void aScannedCodeComesBackToThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        WebPage page = page();
        // With the camera granted, the call starts CaptureActivity for a result and defers its
        // answer.
        assertNull(page.call("PASC.app.qrCodeScan", "{}"));
        Intent scan = shadowOf(page.screen()).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // Delivering CaptureActivity's result code with the scanned text answers cb1 with that
        // text as data.result.
        shadowOf(page.screen()).receiveResult(scan, CaptureActivity.RESULT_CODE_QR_SCAN,
                new Intent().putExtra(CaptureActivity.INTENT_EXTRA_KEY_QR_SCAN, "https://smt.example/qr/1"));
        runner.idle(java.time.Duration.ofMillis(100));
        assertEquals("{\"code\":0,\"data\":{\"result\":\"https://smt.example/qr/1\"}}", page.lastReply("cb1"));

        page.call("PASC.app.qrCodeScan", "{}");
        scan = shadowOf(page.screen()).getNextStartedActivityForResult().intent;
        // A cancelled scan with no data answers the second call, cb2, with -1.
        shadowOf(page.screen()).receiveResult(scan, Activity.RESULT_CANCELED, null);
        runner.idle(java.time.Duration.ofMillis(100));
        assertEquals("{\"code\":-1,\"message\":\"扫码失败\"}", page.lastReply("cb2"));
    }

    @Test
    public void contactsOpenThePickerOnceAllowed() {
        WebPage page = page();
        // refused: the page hears it, not a success
        assertNull(page.call("PASC.app.openContact", "{}"));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(page.screen()).getLastRequestedPermission();
        page.screen().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        runner.idle(java.time.Duration.ofMillis(100));
        assertEquals("{\"code\":-1,\"message\":\"请开启权限\"}", page.lastReply("cb1"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Once granted, the answer is code 0 at once and the system contact picker is started for
        // a result.
        assertEquals("{\"code\":0}", page.call("PASC.app.openContact", "{}"));
        Intent picker = shadowOf(page.screen()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("content://contacts/people", picker.getDataString());
    }

    @Test
    public void aLocalVideoPlaysInTheAppAndARemoteOneInTheVideoApp() {
        WebPage page = page();
        assertNull(page.call("PASC.app.playVideo", "{\"localPath\":\"data://fh5ios.com/files/v.mp4\"}"));
        Intent play = started();
        assertEquals(PictureVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("/files/v.mp4", play.getStringExtra("video_path"));

        // A videoUrl is instead handed to whatever app views video/mp4, via ACTION_VIEW.
        assertNull(page.call("PASC.app.playVideo", "{\"videoUrl\":\"https://smt.example/v.mp4\"}"));
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
    }
}
