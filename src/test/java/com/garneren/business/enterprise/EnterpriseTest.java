package com.garneren.business.enterprise;

import android.content.Context;
import android.content.SharedPreferences;

import com.garneren.business.enterprise.services.ui.activity.LegalPersonLoginActivity;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.base.util.Md5Utils;
import com.pingan.smt.host.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;

import java.util.ArrayList;
import java.util.List;

import backend.EnterprisePaths;

/**
 * The enterprise account pages against the backend stand-in: accounts made there, the event
 * tags the pages post, and a sign-in as a person makes it.
 */
public abstract class EnterpriseTest extends AppTest {
    protected static final String NAME = "acme2024";
    protected static final String PASSWORD = "secret12345";
    protected static final String COMPANY = "示例科技有限公司";
    protected static final String MOBILE = "13900000001";

    protected final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(CommonEvent event) {
        events.add(event.getTag());
    }

    protected void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected EnterprisePaths.User account() {
        return backend.enterprise.account(NAME, Md5Utils.getMD5(PASSWORD), COMPANY, MOBILE);
    }

    protected SharedPreferences legalPrefs() {
        return app.getSharedPreferences("legal_file", Context.MODE_PRIVATE);
    }

    /**
     * The code of the captcha the sign-in page shows now.
     */
    protected String captchaOf(LegalPersonLoginActivity login) {
        waitFor(() -> {
            try {
                return backend.enterprise.captchas.containsKey(login.getVerifyId());
            } catch (RuntimeException notYet) {
                return false;
            }
        });
        return backend.enterprise.captchas.get(login.getVerifyId());
    }

    protected LegalPersonLoginActivity loginScreen(android.content.Intent intent) {
        LegalPersonLoginActivity login = runner.launch(LegalPersonLoginActivity.class, intent);
        captchaOf(login);
        return login;
    }

    /**
     * Fills the sign-in page and taps sign-in; done when the page closes or the button is back.
     */
    protected void signIn(LegalPersonLoginActivity login, String name, String password, String captcha) {
        type(login.edtUserAccount, name);
        type(login.edtPassword, password);
        type(login.edtGraphicCode, captcha);
        tap(login.btnNextLogin);
        waitFor(() -> login.isFinishing() || login.btnNextLogin.isEnabled());
    }

    /**
     * Signed in through the sign-in page, as a person would.
     */
    protected void signedInAsEnterprise() {
        LegalPersonLoginActivity login = loginScreen(new android.content.Intent(app, LegalPersonLoginActivity.class));
        signIn(login, NAME, PASSWORD, captchaOf(login));
        if (!login.isFinishing()) {
            throw new IllegalStateException("enterprise sign-in failed: " + toastText());
        }
    }
}
