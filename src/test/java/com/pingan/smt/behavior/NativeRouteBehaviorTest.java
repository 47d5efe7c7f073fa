/*
 * Exercises PASC.app.nativeRoute, which maps the path in the call's JSON to a native screen, a web
 * transfer page, a face check or an update check. PASC.app.Router is used for the sign-in status.
 * Screens that return a result answer later on a callback id numbered by call order. Screens that
 * only open answer code 0 at once and are read with started(). Unknown paths, a face check with
 * empty params, and a missing path all answer -2.
 */
package com.pingan.smt.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garneren.business.login.activity.NewLoginActivity;
import com.garneren.business.mine.activity.MeProfileActivity;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.WebPage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingan.smt.ui.activity.MainActivity;
import com.pingan.smt.ui.activity.WebTransferActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class NativeRouteBehaviorTest extends PageTest {

    private static final String ROUTE = "PASC.app.nativeRoute";

    @Test
    public void signInFromThePageAnswersTheSignedInUser() {
        WebPage page = page();
        // The login path opens NewLoginActivity and leaves cb1 open until sign-in finishes.
        assertNull(page.call(ROUTE, "{\"path\":\"/user/login/main\"}"));
        NewLoginActivity login = (NewLoginActivity) runner.next(Duration.ofSeconds(2));
        signIn(login, "13800000021", "secret1");
        runner.idle(Duration.ofMillis(300));

        JsonObject answer = JsonParser.parseString(page.lastReply("cb1")).getAsJsonObject();
        assertEquals(0, answer.get("code").getAsInt());
        assertEquals("13800000021", answer.getAsJsonObject("data").get("mobileNo").getAsString());
        // The reply carries the signed-in mobile number and the same token the user manager holds.
        assertEquals(AppProxy.getInstance().getUserManager().getToken(), answer.getAsJsonObject("data").get("token").getAsString());
    }

    @Test
    public void statusAnswersAtOnceAndPathsItDoesNotKnowOrBadFaceChecksAreRefused() {
        WebPage page = page();
        // Signed out, the status path answers synchronously with status false.
        assertEquals("{\"code\":0,\"data\":{\"status\":false}}", page.call("PASC.app.Router", "{\"path\":\"/user/login/status\"}"));
        // Paths with no route answer -2 at once. A face check whose params lack fields is rejected
        // as bad data.
        assertEquals("{\"code\":-2,\"message\":\"路由不存在\"}", page.call(ROUTE, "{\"path\":\"/no/such/page\"}"));
        assertEquals("{\"code\":-2,\"message\":\"error data from js, please check first\"}",
                page.call(ROUTE, "{\"path\":\"/user/auth/facecheck\",\"params\":{}}"));
        // no path at all: the dispatch throws and the page hears it
        assertEquals(-2, JsonParser.parseString(page.call(ROUTE, "{}")).getAsJsonObject().get("code").getAsInt());
    }

    @Test
    public void aFaceCheckWhoseResultIsNotValidIsNotToldAsPassed() {
        // The user gets cert type "2" and is saved back, so the face check proceeds instead of
        // being refused.
        signedIn("13800000023");
        com.garneren.lib.base.user.User user = com.garneren.lib.userbase.user.manager.UserBaseManager.getInstance().getUser();
        user.addCertType("2");
        com.garneren.lib.userbase.user.manager.UserBaseManager.getInstance().updateUser(user);
        WebPage page = page();
        assertNull(page.call(ROUTE, "{\"path\":\"/user/auth/facecheck\",\"params\":{\"appId\":\"A1\"}}"));
        Map<String, String> face = new HashMap<>();
        face.put("isValidity", "false");
        face.put("certId", "C1");
        // Calling onSuccess with isValidity false still answers code 0, but the message reports
        // that the check did not pass.
        com.garneren.business.user.FaceCheckManager.getInstance().onSuccess(face);
        runner.idle(Duration.ofMillis(100));
        JsonObject answer = JsonParser.parseString(page.lastReply("cb1")).getAsJsonObject();
        assertEquals(0, answer.get("code").getAsInt());
        assertEquals("人脸核验未通过", answer.get("message").getAsString());
    }

    @Test
    public void pagePathsOpenTheirScreens() {
        signedIn("13800000022");
        WebPage page = page();
        assertEquals("{\"code\":0}", page.call(ROUTE, "{\"path\":\"/mine/profile/main\"}"));
        assertEquals(MeProfileActivity.class.getName(), started().getComponent().getClassName());

        // The //home/main path opens MainActivity with tabIndex "0".
        assertEquals("{\"code\":0}", page.call(ROUTE, "{\"path\":\"//home/main\"}"));
        Intent home = started();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("0", home.getStringExtra("tabIndex"));

        // The enterprise main path with an index param is accepted with code 0.
        assertEquals("{\"code\":0}", page.call(ROUTE,
                "{\"path\":\"/business/enterprise/services/ui/activity/MainCompanyActivity\",\"params\":{\"index\":1}}"));
    }

    @Test
    public void aServiceUrlIsRoutedToItsPage() {
        WebPage page = page();
        // A backend URL as path is verified and then opened in WebTransferActivity with the URL as
        // key_url.
        assertEquals("{\"code\":0,\"message\":\"服务验证通过\"}",
                page.call(ROUTE, "{\"path\":\"" + backend.url() + "/h5/service\"}"));
        Intent transfer = started();
        assertEquals(WebTransferActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals(backend.url() + "/h5/service", transfer.getStringExtra("key_url"));
    }

    @Test
    public void theUpdatePathAnswersWhetherANewVersionWasOffered() {
        WebPage page = page();
        // With no newer version on backend, cb1 answers -1. Once latestVersion offers 99.0.0, the
        // second call answers 0 on cb2 and shows the update dialog.
        page.call(ROUTE, "{\"path\":\"/base/update/appUpdate\"}");
        assertTrue(runner.waitFor(() -> page.lastReply("cb1") != null, Duration.ofSeconds(5)));
        assertEquals("{\"code\":-1}", page.lastReply("cb1"));

        Map<String, Object> latest = new HashMap<>();
        latest.put("versionName", "99.0.0");
        latest.put("description", "新功能");
        latest.put("downloadUrl", backend.url() + "/smt.apk");
        latest.put("forceUpdate", false);
        backend.contents.latestVersion = latest;
        page.call(ROUTE, "{\"path\":\"/base/update/appUpdate\"}");
        assertTrue(runner.waitFor(() -> page.lastReply("cb2") != null, Duration.ofSeconds(5)));
        assertEquals("{\"code\":0}", page.lastReply("cb2"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
