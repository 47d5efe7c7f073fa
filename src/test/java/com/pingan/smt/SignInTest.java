/*
 * Signs in and out through NewLoginActivity against the fake backend and records the CommonEvent
 * tags posted on EventBus. A status param is appended as tag:status. The test object registers
 * itself as subscriber only around the steps whose events it checks, and unregisters before
 * comparing tags.
 */
package com.pingan.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;

import com.garneren.business.login.activity.NewLoginActivity;
import com.garneren.business.user.UserManager;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.CommonEvent;
import com.pingan.smt.host.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SignInTest extends AppTest {
    private final List<String> tags = new ArrayList<>();

    @Subscribe
    public void onEvent(CommonEvent event) {
        // user_login_status with status user_login_status_out_value becomes
        // "user_login_status:user_login_status_out_value".
        tags.add(event.getTag() + (event.getParams().containsKey("status") ? ":" + event.getParams().get("status") : ""));
    }

    private NewLoginActivity loginScreen() {
        return runner.launch(NewLoginActivity.class, new Intent(app, NewLoginActivity.class));
    }

    @Test
    public void signInStoresTheUserAndTokenAndSignOutClearsThem() {
        EventBus.getDefault().register(this);
        NewLoginActivity login = signIn(loginScreen(), "13800000003", "secret1");
        assertTrue(login.isFinishing());
        assertTrue(UserManager.getInstance().isLogin());
        String token = AppProxy.getInstance().getAccount().getToken();
        // The backend's session for the stored token belongs to the phone that signed in.
        assertEquals("13800000003", backend.users.sessions.get(token));
        assertEquals("13800000003", UserManager.getInstance().getUserInfo("mobileNo"));

        AppProxy.getInstance().getUserManager().exitUser(app);
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(TextUtils.isEmpty(AppProxy.getInstance().getAccount().getToken()));
        EventBus.getDefault().unregister(this);
        // Sign-in posts its event first, then sign-out posts the status event.
        assertEquals(List.of("user_login_succeed", "user_login_status:user_login_status_out_value"), tags);
    }

    @Test
    public void aWrongPasswordOrPhoneIsRefused() {
        signIn(loginScreen(), "13800000004", "secret1");
        // The phone first signs in with secret1 and out again, so the later attempt with another
        // password is refused with a toast.
        AppProxy.getInstance().getUserManager().exitUser(app);

        NewLoginActivity login = signIn(loginScreen(), "13800000004", "other");
        assertEquals("密码错误", toastText());
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());

        int requests = backend.requests.size();
        signIn(login, "1380000", "secret1");
        assertFalse(UserManager.getInstance().isLogin());
        // A seven-digit phone is rejected before any request reaches the backend, so the request
        // count is unchanged.
        assertEquals(requests, backend.requests.size());
    }

    @Test
    public void backPostsTheCancel() {
        EventBus.getDefault().register(this);
        loginScreen().onBackPressed();
        EventBus.getDefault().unregister(this);
        // Back on the login screen posts user_login_cancle, spelled as the code has it.
        assertEquals(List.of("user_login_cancle"), tags);
    }
}
