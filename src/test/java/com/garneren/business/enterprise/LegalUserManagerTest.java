/*
 * Checks LegalUserManager as other modules use it: startLogin reports through a LoginListener,
 * startFaceVerify refreshes the session and reports through a ServiceCallback, and startAuth calls
 * back when the certification page closes. It also routes with ARouter to a screen flagged
 * needELogin, which must wait for sign-in. State on the backend record is changed between steps to
 * show that the app rereads it. JUnit makes a new instance for each test, so the heard and events
 * lists start empty every time.
 */
package com.garneren.business.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.business.enterprise.services.callback.LoginListener;
import com.garneren.business.enterprise.services.callback.PostLevelCallback;
import com.garneren.business.enterprise.services.callback.ServiceCallback;
import com.garneren.business.enterprise.services.net.databean.UserInfoBean;
import com.garneren.business.enterprise.services.ui.activity.LegalAuthActivity;
import com.garneren.business.enterprise.services.ui.activity.LegalPersonLoginActivity;
import com.garneren.business.enterprise.services.ui.activity.SettingActivity;
import com.garneren.business.enterprise.services.user.LegalUserManager;
import com.garneren.business.enterprise.services.user.SessionManager;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class LegalUserManagerTest extends EnterpriseTest {
    private final List<String> heard = new ArrayList<>();

    /**
     * Records each callback by name in heard, so the tests can assert both the order of callbacks
     * and that each came only once.
     */
    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLoginSuccess() {
            heard.add("success");
        }

        @Override
        public void onLoginCancled() {
            heard.add("cancel");
        }

        @Override
        public void onLoginFailed() {
            heard.add("failed");
        }
    };

    private LegalPersonLoginActivity openedLogin() {
        Activity next = runner.next(Duration.ofSeconds(5));
        assertTrue(String.valueOf(next), next instanceof LegalPersonLoginActivity);
        LegalPersonLoginActivity login = (LegalPersonLoginActivity) next;
        // Waits for the captcha so that callers can sign in straight away.
        captchaOf(login);
        return login;
    }

    @Test
    public void otherModulesSignInAuthenticateAndReadTheSessionThroughTheirCallbacks() {
        account();
        assertFalse(SessionManager.getInstance().isLogin());
        LegalUserManager.getInstance().startLogin(loginListener);
        LegalPersonLoginActivity login = openedLogin();
        signIn(login, NAME, PASSWORD, captchaOf(login));
        waitFor(() -> heard.contains("success"));
        // Sign-in must produce exactly one success callback, with no failure or cancel.
        assertEquals(List.of("success"), heard);
        SessionManager session = SessionManager.getInstance();
        assertTrue(session.isLogin());
        assertEquals(NAME, session.getLoginName());
        assertEquals(COMPANY, session.getEnterpriseName());
        assertEquals(MOBILE, session.getContactMobile());
        assertEquals("1", session.getCertification_level());
        // The session's user id must equal the one the backend assigned to this account.
        assertEquals(backend.enterprise.users.get(NAME).userId, session.getUserId());
        assertEquals(NAME, backend.enterprise.sessions.get(session.getToken()));

        // Changes are made on the backend only; the session picks them up only through the
        // face-verify refresh below.
        backend.enterprise.enterprises.get(COMPANY).level = "2";
        backend.enterprise.enterprises.get(COMPANY).legalRepresentative = "李四";
        List<UserInfoBean> infos = new ArrayList<>();
        // Listening starts here, so the events list holds only what the face-verify call posts.
        listen();
        LegalUserManager.getInstance().startFaceVerify(new ServiceCallback() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                infos.add(userInfoBean);
            }

            @Override
            public void onFailed(String errorCode, String message) {
                heard.add(errorCode);
            }
        });
        // The user-info change event is awaited because it is posted after the refresh completes,
        // by which time the callback and the session are updated.
        waitFor(() -> events.contains("corpor_CAHNGE_USER_INFO"));
        assertEquals("2", infos.get(0).getCertLevel());
        assertEquals("2", session.getCertification_level());
        assertEquals("李四", session.getLegalRepresentative());

        List<String> levels = new ArrayList<>();
        LegalUserManager.getInstance().startAuth(new PostLevelCallback() {
            @Override
            public void onPostLevel() {
                levels.add(session.getCertification_level());
            }
        });
        Activity auth = runner.next(Duration.ofSeconds(5));
        assertTrue(String.valueOf(auth), auth instanceof LegalAuthActivity);
        auth.onBackPressed();
        // Closing the page posts further work to the main looper; the callback runs only after the
        // looper has processed it.
        AppRunnerIdle.idle();
        // onPostLevel must fire exactly once, after the page closes, and see the refreshed level
        // 2.
        assertEquals(List.of("2"), levels);
    }

    @Test
    public void aRouteThatNeedsTheEnterpriseSignInWaitsForItAndACancelStopsIt() {
        account();
        ARouter.getInstance().build("/business/enterprise/services/ui/activity/SettingActivity")
                .withBoolean("needELogin", true).navigation();
        LegalPersonLoginActivity login = openedLogin();
        login.onBackPressed();
        // Cancelling the sign-in must drop the held route, so no SettingActivity follows.
        assertNull(runner.next(Duration.ofSeconds(2)));

        ARouter.getInstance().build("/business/enterprise/services/ui/activity/SettingActivity")
                .withBoolean("needELogin", true).navigation();
        login = openedLogin();
        signIn(login, NAME, PASSWORD, captchaOf(login));
        assertTrue(login.isFinishing());
        // After a successful sign-in, the held route goes on to SettingActivity.
        Activity held = runner.next(Duration.ofSeconds(5));
        assertTrue(String.valueOf(held), held instanceof SettingActivity);

        ARouter.getInstance().build("/business/enterprise/services/ui/activity/SettingActivity")
                .withBoolean("needELogin", true).navigation();
        // Already signed in, the same route opens SettingActivity without the sign-in page.
        assertTrue(runner.next(Duration.ofSeconds(5)) instanceof SettingActivity);
    }

    @Test
    public void aFaceVerifyWithoutAValidSessionReportsTheFailure() {
        List<String> failures = new ArrayList<>();
        LegalUserManager.getInstance().startFaceVerify(new ServiceCallback() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                failures.add("success");
            }

            @Override
            public void onFailed(String errorCode, String message) {
                failures.add(errorCode + " " + message);
            }
        });
        waitFor(() -> !failures.isEmpty());
        // The failure is reported once, with code 10001 and the session-expired message, and never
        // through onSuccess.
        assertEquals(List.of("10001 登录已失效，请重新登录"), failures);
        assertFalse(SessionManager.getInstance().isLogin());
    }

    /**
     * Lets the main looper run the events posted by the last step.
     */
    private static class AppRunnerIdle {
        static void idle() {
            // Runs the main looper for 300 ms.
            com.pingan.smt.host.AppRunner.idle(Duration.ofMillis(300));
        }
    }
}
