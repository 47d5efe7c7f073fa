/*
 * Drives a hall's error report and rating pages through the hall's detail page. Each test opens
 * the detail with detail(), waits until its title shows the hall's name, clicks the error or
 * rating entry and takes the page that click started. Helpers click flow tags by position, fill
 * the text box, pick pictures through the image picker and the system chooser, and press submit,
 * while the backend fake records what arrives. The checks follow the order the pages validate in:
 * reason or tags first, then text, then stars. A hall removed from the backend makes submission
 * fail while the page stays open.
 */
package com.garneren.lib.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.lib.nearby.activity.AffairMapErrorActivity;
import com.garneren.lib.picture.pictureSelect.ImagePickerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Map;

import backend.NearbyPaths;

/**
 * A hall's error report and rating, opened from the hall's detail.
 */
public class HallReportTest extends NearbyTest {

    /**
     * Waits for the detail's title so the click lands after the hall has loaded, then returns the
     * next activity the runner sees within 2 seconds, which is the page the clicked entry started.
     */
    private Activity fromDetail(NearbyPaths.Hall hall, int button) throws Exception {
        Activity detail = detail(hall.hallId, 300);
        waitFor(() -> ((TextView) detail.findViewById(R.id.title)).getText().toString().equals(hall.hallName));
        detail.findViewById(button).performClick();
        return runner.next(Duration.ofSeconds(2));
    }

    /**
     * Clicks the child at index in the flow tag group. In the first test, indexes 2 then 4 give
     * two reasons that arrive joined by a comma.
     */
    private static void tag(Activity page, int index) {
        ((ViewGroup) page.findViewById(R.id.flowTag)).getChildAt(index).performClick();
    }

    private static void write(Activity page, String text) {
        ((EditText) page.findViewById(R.id.etData)).setText(text);
    }

    private void submit(Activity page) {
        page.findViewById(R.id.button).performClick();
    }

    /** Two pictures picked in the system's chooser. */
    private void pickPictures(Activity page) throws Exception {
        // Camera and storage are granted before the add tile is clicked, so the run does not
        // depend on a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.llAddImag).performClick();
        // The page starts the picker for a result. The picker is opened by hand from that intent,
        // and it in turn starts the system chooser for a result.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        Activity picker = open(pick.intent);
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        // Two content URIs are backed by real PNG bytes in different bitmap configs and are
        // returned together as clip data, the form a multi-select chooser answers with.
        Uri a = picture("content://media/external/images/1", Bitmap.Config.ARGB_8888);
        Uri b = picture("content://media/external/images/2", Bitmap.Config.RGB_565);
        ClipData clip = ClipData.newRawUri("", a);
        clip.addItem(new ClipData.Item(b));
        Intent chosen = new Intent();
        chosen.setClipData(clip);
        // Giving the chooser's answer to the picker makes it finish with its own result, which is
        // then passed to the page as the answer to its first request. The page never sees the
        // chooser's intent.
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, chosen);
        assertTrue(picker.isFinishing());
        shadowOf(page).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Registers a 40 by 30 bitmap, compressed to PNG at quality 100, as the stream the content
     * resolver returns for this address, so reading the URI yields a decodable image.
     */
    private Uri picture(String address, Bitmap.Config config) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, config).compress(Bitmap.CompressFormat.PNG, 100, out);
        Uri uri = Uri.parse(address);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(out.toByteArray()));
        return uri;
    }

    @Test
    public void anErrorReportSendsItsReasonsTextAndUploadedPictures() throws Exception {
        // The report needs a signed-in user, and the mobile that arrives with the report is the
        // one signed in here.
        installedBefore();
        signedIn("13800000201");
        NearbyPaths.Hall hall = backend.nearby.halls.get(0);
        Activity page = fromDetail(hall, R.id.ll_error);
        assertEquals(hall.hallName, ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The city field shows the district the fake backend holds for its first hall.
        assertEquals("涪城区", ((TextView) page.findViewById(R.id.city)).getText().toString());
        tag(page, 2);
        tag(page, 4);
        write(page, "电话已停用");
        pickPictures(page);
        submit(page);
        // Submitting uploads the pictures and posts the report asynchronously; the page finishing
        // marks that both steps succeeded.
        waitFor(page::isFinishing);

        assertEquals("上传纠错成功", toastText());
        Map<String, Object> report = backend.nearby.errors.get(0);
        // The two reasons are joined with a bare comma, tag 2's text before tag 4's.
        assertEquals("电话号码错误,服务事项错误", report.get("errorReason"));
        assertEquals("电话已停用", report.get("errorContent"));
        assertEquals(String.valueOf(hall.hallId), report.get("hallId"));
        assertEquals("13800000201", report.get("mobile"));
        // Unlike the reasons, the image list arrives as one string joined by comma and space. Both
        // uploads reached the backend, and their URLs point under its nearby files path.
        String[] pictures = String.valueOf(report.get("errorImgs")).split(", ");
        assertEquals(2, pictures.length);
        assertTrue(pictures[0].startsWith(backend.url() + "/files/nearby/"));
        assertEquals(2, backend.nearby.images.size());
    }

    @Test
    public void theReportChecksReasonAndTextTurnsBackTheSignedOutAndSaysAFailure() throws Exception {
        // Signed out, a filled-in report is not sent and the page stays, so the addError endpoint
        // never sees a request.
        NearbyPaths.Hall hall = backend.nearby.halls.get(1);
        Activity signedOut = fromDetail(hall, R.id.ll_error);
        tag(signedOut, 0);
        write(signedOut, "位置不对");
        submit(signedOut);
        // Idling gives any request time to go out before the check that none did.
        idleHalfASecond();
        assertFalse(signedOut.isFinishing());
        assertFalse(backend.requests.contains("POST /api/app/govmap/addError"));

        installedBefore();
        signedIn("13800000202");
        Activity page = fromDetail(hall, R.id.ll_error);
        // With no tag the reason check fires first; after a tag is added but no text, the content
        // check fires.
        submit(page);
        assertEquals("纠错原因不能为空", toastText());
        tag(page, 1);
        submit(page);
        assertEquals("纠错n内容不能为空", toastText());
        write(page, "周六也上班");
        // Removing the hall from the backend makes the post fail, which shows the failure toast
        // and keeps the page open for a retry.
        backend.nearby.halls.remove(hall);
        submit(page);
        waitFor(() -> "上传纠错失败，请重试".equals(toastText()));
        assertEquals("上传纠错失败，请重试", toastText());
        assertFalse(page.isFinishing());

        // Started with no hall in its intent, the page toasts and finishes at once.
        Activity noHall = runner.launch(AffairMapErrorActivity.class, new Intent(app, AffairMapErrorActivity.class));
        assertEquals("未发现大厅数据", toastText());
        assertTrue(noHall.isFinishing());
    }

    @Test
    public void aRatingSendsItsTagsTextAndStars() throws Exception {
        installedBefore();
        signedIn("13800000203");
        NearbyPaths.Hall hall = backend.nearby.halls.get(0);
        // Tag 1's option text arrives as commentOption and the bar's star count as commentScore.
        Activity page = fromDetail(hall, R.id.ll_appris);
        tag(page, 1);
        write(page, "很快办完");
        ((RatingBar) page.findViewById(R.id.ratingBar)).setRating(4);
        submit(page);
        waitFor(page::isFinishing);
        assertEquals("上传评价成功", toastText());
        assertEquals(1, hall.comments.size());
        // The stars arrive as the integer 4, not as a float.
        assertEquals(4, hall.comments.get(0).get("commentScore"));
        assertEquals("服务周到", hall.comments.get(0).get("commentOption"));
        assertEquals("很快办完", hall.comments.get(0).get("commentContent"));
    }

    @Test
    public void theRatingChecksTagsTextAndStarsAndSaysAFailure() throws Exception {
        installedBefore();
        signedIn("13800000204");
        NearbyPaths.Hall hall = backend.nearby.halls.get(2);
        Activity page = fromDetail(hall, R.id.ll_appris);
        // The rating page checks tags, then text, then stars; a bar left at 0 stars gives the
        // stars message.
        submit(page);
        assertEquals("评价描述不能为空", toastText());
        tag(page, 0);
        submit(page);
        assertEquals("评价内容不能为空", toastText());
        write(page, "一般");
        submit(page);
        assertEquals("评价星数不能小于1", toastText());
        ((RatingBar) page.findViewById(R.id.ratingBar)).setRating(2);
        // As with the report, removing the hall makes the post fail and the page stays open.
        backend.nearby.halls.remove(hall);
        submit(page);
        waitFor(() -> "上传评价失败，请重试".equals(toastText()));
        assertEquals("上传评价失败，请重试", toastText());
        assertFalse(page.isFinishing());
    }

    /**
     * Idles the app for 500 ms so that a request, if one were made, would have time to be sent.
     */
    private static void idleHalfASecond() {
        com.pingan.smt.host.AppRunner.idle(Duration.ofMillis(500));
    }
}
