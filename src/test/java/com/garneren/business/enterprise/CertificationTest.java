/*
 * Drives the legal-person certification pages through the test backend: each test signs in through
 * the real sign-in page at a chosen level, opens the certification page and acts on it as a person
 * would. The face path reaches into the face screen's camera and hands it one preview frame, as
 * the host's camera would. Results are checked in three places: the pages that open next, the
 * enterprise record the backend keeps, and the level held by SessionManager.
 */
package com.garneren.business.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.enterprise.services.R;
import com.garneren.business.enterprise.services.ui.activity.BaseFaceDetectActivity;
import com.garneren.business.enterprise.services.ui.activity.FaceAuthActivity;
import com.garneren.business.enterprise.services.ui.activity.FaceAuthFailActivity;
import com.garneren.business.enterprise.services.ui.activity.FaceAuthSuccessActivity;
import com.garneren.business.enterprise.services.ui.activity.LegalAuthActivity;
import com.garneren.business.enterprise.services.ui.activity.ZFBAuthActivity;
import com.garneren.business.enterprise.services.user.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.EnterprisePaths;

public class CertificationTest extends EnterpriseTest {
    private EnterprisePaths.Enterprise enterprise;

    @Before
    public void frontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, info);
    }

    private void signedInAt(String level, String idNo) {
        // The account must exist before its enterprise record can be looked up by COMPANY. Level
        // and idNo are set on that record before signing in, so the session is built from these
        // values.
        account();
        enterprise = backend.enterprise.enterprises.get(COMPANY);
        enterprise.level = level;
        enterprise.idNo = idNo;
        signedInAsEnterprise();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private LegalAuthActivity authPage() {
        LegalAuthActivity auth = runner.launch(LegalAuthActivity.class, new Intent(app, LegalAuthActivity.class));
        // The first state label reads "已认证" only once the page has loaded the account's levels, so
        // callers can read the other labels straight after this returns.
        waitFor(() -> "已认证".equals(text(auth, R.id.legal_auth_act_tv_auth_state_one)));
        return auth;
    }

    /**
     * The face screen opened from the L3 row, and a camera frame with a picture in it delivered
     * as the host's camera would.
     */
    private FaceAuthActivity faceShownToTheCamera(LegalAuthActivity auth) throws Exception {
        tap(auth.findViewById(R.id.corpor_legal_auth_act_clt_face));
        Activity next = runner.next(Duration.ofSeconds(5));
        assertTrue(String.valueOf(next), next instanceof FaceAuthActivity);
        FaceAuthActivity face = (FaceAuthActivity) next;
        // The field is looked up on BaseFaceDetectActivity because getDeclaredField does not
        // search superclasses, so asking FaceAuthActivity for it would throw NoSuchFieldException.
        Field field = BaseFaceDetectActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(face);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Width × height × 3 / 2 bytes is the size of one 12-bit-per-pixel preview frame; a
        // 640×480 preview gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < frame.length; i++) {
            // Fills the frame with a repeating pattern rather than zeros, so the frame is not
            // blank; products at 128 and above wrap to negative bytes.
            frame[i] = (byte) (i * 31 % 251);
        }
        shadowOf(camera).invokePreviewCallback(frame);
        return face;
    }

    @Test
    public void levelsAndTheChainAreShownAndAFaceRaisesTheLevelToL3() throws Exception {
        signedInAt("2", "11010519491231002X");
        Map<String, Object> chain = new HashMap<>();
        chain.put("upchainType", "LEGAL_BUSINESS_CERTIFICATION");
        chain.put("upchainId", "0xabc123");
        // Gives the page one business chain record to show; the face step later appends its own
        // record after it, at index 1.
        enterprise.upchain.add(chain);
        LegalAuthActivity auth = authPage();
        waitFor(() -> auth.findViewById(R.id.auth_ll1).getVisibility() == View.VISIBLE);
        assertEquals("已认证", text(auth, R.id.legal_auth_act_tv_auth_state_two));
        assertEquals("未认证", text(auth, R.id.legal_auth_act_tv_auth_state_face));
        assertEquals("0xabc123", text(auth, R.id.chain_one));
        // With only the business record present, the test expects the second chain row to stay
        // hidden.
        assertEquals(View.GONE, auth.findViewById(R.id.auth_ll2).getVisibility());

        FaceAuthActivity face = faceShownToTheCamera(auth);
        // The face screen closes itself before the success page opens, so the next activity is
        // awaited only after it finishes.
        waitFor(face::isFinishing);
        Activity success = runner.next(Duration.ofSeconds(2));
        assertTrue(String.valueOf(success), success instanceof FaceAuthSuccessActivity);
        assertEquals("3", enterprise.level);
        // After one comparison that passes, the test expects the record's faceTries counter to
        // read 2.
        assertEquals(2, enterprise.faceTries);
        assertEquals("3", SessionManager.getInstance().getCertification_level());
        assertEquals("LEGAL_FACE_CERTIFICATION", enterprise.upchain.get(1).get("upchainType"));
    }

    @Test
    public void aFaceThatDoesNotCompareShowsTheTriesLeftAndL2MustComeFirst() throws Exception {
        // Level 1 with no idNo: both the face row and the third row must be refused before any
        // network call.
        signedInAt("1", null);
        LegalAuthActivity auth = authPage();
        int requests = backend.requests.size();
        tap(auth.findViewById(R.id.corpor_legal_auth_act_clt_face));
        assertEquals("请完成L2级别认证", toastText());
        tap(auth.findViewById(R.id.corpor_legal_auth_act_clt_three));
        assertEquals("即将上线，敬请期待", toastText());
        // Neither tap may reach the backend or open a page; runner.next returning null within 300
        // ms shows no activity was started.
        assertEquals(requests, backend.requests.size());
        assertNull(runner.next(Duration.ofMillis(300)));

        // L2 recorded without the representative's identity: the face cannot be compared
        enterprise.level = "2";
        LegalAuthActivity again = authPage();
        waitFor(() -> "已认证".equals(text(again, R.id.legal_auth_act_tv_auth_state_two)));
        FaceAuthActivity face = faceShownToTheCamera(again);
        Activity fail = runner.next(Duration.ofSeconds(5));
        assertTrue(String.valueOf(fail), fail instanceof FaceAuthFailActivity);
        assertEquals("对比未通过，请确保为本人操作", text(fail, R.id.user_activity_certifyFail_tvErrorMsg));
        // The fail page is expected to say 2 tries are left today.
        assertEquals("今日还有2次认证机会", text(fail, R.id.user_activity_certifyFail_tvAuthCount));
        assertEquals("2", enterprise.level);
        fail.onBackPressed();
        assertTrue(fail.isFinishing());
        // Hands the face screen the fail page's result with result code 1; on receiving it the
        // face screen is expected to finish as well.
        shadowOf(face).receiveResult(new Intent(app, FaceAuthFailActivity.class), 1, new Intent());
        assertTrue(face.isFinishing());
    }

    @Test
    public void theLegalPersonFormIsCheckedAndSent() {
        signedInAt("1", null);
        // Opens the legal-person form directly, with the account at level 1 and no idNo on record.
        ZFBAuthActivity zfb = runner.launch(ZFBAuthActivity.class, new Intent(app, ZFBAuthActivity.class));
        type(zfb.findViewById(R.id.zfbauth_act_edt_companyname), COMPANY);
        type(zfb.findViewById(R.id.zfbauth_act_edt_listen), "91440300MA5EXAMPLE");
        type(zfb.findViewById(R.id.zfbauth_act_edt_username), "李四");
        // This number differs from the accepted one below only in its final check character, so it
        // must be refused by the page's own check, with no request sent.
        type(zfb.findViewById(R.id.zfbauth_act_edt_idnum), "110105194912310021");
        assertTrue(zfb.findViewById(R.id.zfbauth_act_next).isEnabled());
        int requests = backend.requests.size();
        tap(zfb.findViewById(R.id.zfbauth_act_next));
        assertEquals("身份证格式有误，请重试", toastText());
        assertEquals(requests, backend.requests.size());

        type(zfb.findViewById(R.id.zfbauth_act_edt_idnum), "11010519491231002X");
        tap(zfb.findViewById(R.id.zfbauth_act_next));
        waitFor(zfb::isFinishing);
        Activity success = runner.next(Duration.ofSeconds(5));
        assertTrue(String.valueOf(success), success instanceof FaceAuthSuccessActivity);
        // A valid submit writes the representative, ID number and licence onto the enterprise
        // record and raises the session to level 3 without any face step.
        assertEquals("李四", enterprise.legalRepresentative);
        assertEquals("11010519491231002X", enterprise.idNo);
        assertEquals("91440300MA5EXAMPLE", enterprise.license);
        assertEquals("3", SessionManager.getInstance().getCertification_level());
    }
}
