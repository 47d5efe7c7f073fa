/*
 * Checks the legal-person sign-in page: captcha loading and reloading, how the sign-in button is
 * enabled, and what a successful sign-in stores. After success it checks the event posted, the
 * shared preferences, the SessionManager token, the LUserBean table and the per-user database.
 * Failure cases check which toast appears and whether the captcha id changes.
 */
package com.garneren.business.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.garneren.business.enterprise.services.net.databean.LUserBean;
import com.garneren.business.enterprise.services.ui.activity.AccountInfoActivity;
import com.garneren.business.enterprise.services.ui.activity.LegalPersonLoginActivity;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class LegalPersonLoginTest extends EnterpriseTest {

    @Test
    public void signInSavesTheSessionAndOpensTheRequestedScreen() {
        account();
        listen();
        LegalPersonLoginActivity login = loginScreen(new Intent(app, LegalPersonLoginActivity.class)
                .putExtra("settingtag", "AccountInfoActivity"));
        assertNotNull(((BitmapDrawable) login.ivGraphicCode.getDrawable()).getBitmap());
        String firstId = login.getVerifyId();
        // Tapping the captcha image requests a new one; the verify id changes only after the new
        // captcha arrives, hence the wait.
        tap(login.ivGraphicCode);
        waitFor(() -> !firstId.equals(login.getVerifyId()));
        assertNotEquals(firstId, login.getVerifyId());

        type(login.edtUserAccount, NAME);
        type(login.edtPassword, PASSWORD);
        // With name and password filled but no captcha, the button must stay disabled; typing the
        // captcha alone then enables it.
        assertFalse(login.btnNextLogin.isEnabled());
        type(login.edtGraphicCode, captchaOf(login));
        assertTrue(login.btnNextLogin.isEnabled());
        tap(login.btnNextLogin);
        waitFor(login::isFinishing);

        assertTrue(login.isFinishing());
        assertTrue(runner.next(Duration.ofSeconds(2)) instanceof AccountInfoActivity);
        assertTrue(events.contains("luser_login_succeed"));
        assertTrue(legalPrefs().getBoolean("is_login", false));
        // The test expects "e1" as the stored user name; the database file checked below is named
        // after the same value.
        assertEquals("e1", legalPrefs().getString("legaluser_name", null));
        String token = SessionManager.getInstance().getToken();
        // The token the app saved must be one the backend issued for this login name.
        assertEquals(NAME, backend.enterprise.sessions.get(token));
        List<LUserBean> rows = SQLite.select().from(LUserBean.class).queryList();
        assertEquals(1, rows.size());
        assertEquals(COMPANY, rows.get(0).getEnterpriseName());
        assertEquals(token, rows.get(0).getToken());
        assertTrue(app.getDatabasePath("e1_AppDatabase").exists());
    }

    @Test
    public void aWrongCaptchaIsRefusedAndReloadedAndAWrongPasswordKeepsTheCaptchaShown() {
        account();
        LegalPersonLoginActivity login = loginScreen(new Intent(app, LegalPersonLoginActivity.class));
        String shownId = login.getVerifyId();
        signIn(login, NAME, PASSWORD, "0000");
        assertEquals("验证码错误", toastText());
        // A wrong captcha makes the page fetch a new one, so the verify id must change.
        waitFor(() -> !shownId.equals(login.getVerifyId()));
        assertNotEquals(shownId, login.getVerifyId());
        assertFalse(login.isFinishing());

        String reloadedId = login.getVerifyId();
        signIn(login, NAME, "other123456", captchaOf(login));
        assertEquals("用户名或密码错误", toastText());
        // A wrong password with a correct captcha leaves the captcha as it is, so the verify id is
        // unchanged.
        assertEquals(reloadedId, login.getVerifyId());
        assertFalse(SessionManager.getInstance().isLogin());
    }

    @Test
    public void signInBeforeAnyCaptchaArrivedAsksToReloadIt() {
        // Stopping the backend before launch means no captcha ever arrives, so the page has no
        // verify id when sign-in is tapped.
        backend.stop();
        LegalPersonLoginActivity login = runner.launch(LegalPersonLoginActivity.class, new Intent(app, LegalPersonLoginActivity.class));
        type(login.edtUserAccount, NAME);
        type(login.edtPassword, PASSWORD);
        type(login.edtGraphicCode, "1234");
        tap(login.btnNextLogin);
        assertEquals("图形验证码获取失败，请点击重试", toastText());
        assertTrue(login.btnNextLogin.isEnabled());
        assertFalse(login.isFinishing());
    }

    @Test
    public void backPostsTheCancel() {
        listen();
        LegalPersonLoginActivity login = loginScreen(new Intent(app, LegalPersonLoginActivity.class));
        login.onBackPressed();
        assertTrue(login.isFinishing());
        // Back must post exactly one event, the cancel tag, and nothing else.
        assertEquals(List.of("luser_login_cancle"), events);
    }
}
