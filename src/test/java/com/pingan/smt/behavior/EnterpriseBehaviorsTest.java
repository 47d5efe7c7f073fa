/*
 * Drives enterprise-account bridge actions from a hybrid page opened on backend's company URL,
 * using EnterpriseTest's account, sign-in and event helpers. It covers legal-person sign-in
 * started from the page, reading the enterprise info and certification level, updating the
 * signed-in enterprise from page data, and recording reads into the NewReadBean table.
 * SessionManager holds the enterprise session that the assertions compare against. Deferred
 * replies are read with lastReply by callback id, numbered by call order on the page.
 */
package com.pingan.smt.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garneren.business.enterprise.EnterpriseTest;
import com.garneren.business.enterprise.services.ui.activity.LegalAuthActivity;
import com.garneren.business.enterprise.services.ui.activity.LegalPersonLoginActivity;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.bussnesscommon.service.NewReadBean;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.WebPage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class EnterpriseBehaviorsTest extends EnterpriseTest {

    /**
     * HybridManager starts a PascWebviewActivity for the URL. The next activity the runner sees is
     * that one, and it is wrapped for bridge calls.
     */
    private WebPage page() {
        HybridManager.getInstance().openUrl(app, backend.url() + "/h5/company");
        return new WebPage((PascWebviewActivity) runner.next(Duration.ofSeconds(1)));
    }

    private static JsonObject json(String text) {
        // Replies that contain tokens are parsed and compared field by field instead of as whole
        // strings.
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void thePageSignsInTheEnterpriseAndReadsItsInfoAndLevel() {
        account();
        WebPage page = page();
        // The call opens the legal-person login screen, and cb1 is answered only after sign-in
        // completes.
        assertNull(page.call("PASC.app.gotoLegalLogin", "{}"));
        LegalPersonLoginActivity login = (LegalPersonLoginActivity) runner.next(Duration.ofSeconds(2));
        signIn(login, NAME, PASSWORD, captchaOf(login));
        assertTrue(waitFor(() -> page.lastReply("cb1") != null));
        JsonObject signedIn = json(page.lastReply("cb1"));
        assertEquals(0, signedIn.get("code").getAsInt());
        assertEquals(NAME, signedIn.getAsJsonObject("data").get("loginName").getAsString());
        // The token handed to the page must equal the one the enterprise session now holds.
        assertEquals(SessionManager.getInstance().getToken(), signedIn.getAsJsonObject("data").get("token").getAsString());

        page.call("PASC.app.getEnterpriseInfo", "{}");
        assertTrue(waitFor(() -> page.lastReply("cb2") != null));
        assertEquals(COMPANY, json(page.lastReply("cb2")).getAsJsonObject("data").get("enterpriseName").getAsString());

        page.call("PASC.app.gotoLegalAuth", "{}");
        LegalAuthActivity auth = (LegalAuthActivity) runner.next(Duration.ofSeconds(2));
        // Backing out of the auth screen is what answers cb3 with certification level "1".
        auth.onBackPressed();
        runner.idle(Duration.ofMillis(200));
        assertEquals("{\"code\":0,\"message\":\"获取认证状态成功\",\"data\":{\"certification_level\":\"1\"}}", page.lastReply("cb3"));
    }

    @Test
    public void signedOutTheInfoIsEmptyAndACancelledSignInIsRefused() {
        WebPage page = page();
        // Signed out, the info call answers at once with code 0 and empty data. Because it is the
        // first call, the login call that follows answers on cb2.
        assertEquals("{\"code\":0,\"message\":\"error\",\"data\":{}}", page.call("PASC.app.getEnterpriseInfo", "{}"));
        page.call("PASC.app.gotoLegalLogin", "{}");
        // Backing out of login without signing in answers -1.
        runner.next(Duration.ofSeconds(2)).onBackPressed();
        runner.idle(Duration.ofMillis(200));
        assertEquals("{\"code\":-1,\"message\":\"user info invalid\"}", page.lastReply("cb2"));
    }

    @Test
    public void thePageUpdatesTheSignedInEnterprise() {
        account();
        signedInAsEnterprise();
        listen();
        WebPage page = page();
        String data = "\"data\":{\"enterpriseName\":\"新名称有限公司\",\"lisence\":\"91510700\",\"legalRepresentative\":\"王五\",\"idNo\":\"510700\",\"certification_level\":\"3\"}";
        // With identify enterpriseInfo and full data, the session takes the new name and level,
        // and the change event is posted.
        assertEquals("{\"code\":0,\"message\":\"成功\"}", page.call("PASC.app.postDataToNative", "{\"identify\":\"enterpriseInfo\"," + data + "}"));
        assertEquals("新名称有限公司", SessionManager.getInstance().getEnterpriseName());
        assertEquals("3", SessionManager.getInstance().getCertification_level());
        assertTrue(events.contains("corpor_CAHNGE_USER_INFO"));

        // Any other identify, or data missing fields, is refused, and the session keeps the
        // earlier name.
        assertEquals("{\"code\":-1,\"message\":\"成功失败\"}", page.call("PASC.app.postDataToNative", "{\"identify\":\"other\"," + data + "}"));
        assertEquals("{\"code\":-1,\"message\":\"成功失败\"}", page.call("PASC.app.postDataToNative", "{\"identify\":\"enterpriseInfo\",\"data\":{\"enterpriseName\":\"x\"}}"));
        assertEquals("新名称有限公司", SessionManager.getInstance().getEnterpriseName());
    }

    @Test
    public void aReadIsRecordedForTheSignedInAccountOnly() {
        WebPage page = page();
        // With no account signed in, the read answers 0 but stores nothing. Only the read made
        // after signedIn appears in the table.
        assertEquals("{\"code\":0}", page.call("PASC.app.newRead", "{\"title\":\"企业政策\",\"link\":\"smt.example/p/2\",\"type\":\"enterprise\"}"));
        signedIn("13800000041");
        assertEquals("{\"code\":0}", page.call("PASC.app.newRead", "{\"title\":\"社保新规\",\"link\":\"smt.example/p/1\",\"userID\":\"u1\"}"));
        assertTrue(waitFor(() -> titles().contains("社保新规")));
        assertEquals(List.of("社保新规"), titles());
    }

    /**
     * Collects the title of every stored NewReadBean row, in query order.
     */
    private static List<String> titles() {
        List<String> titles = new java.util.ArrayList<>();
        for (NewReadBean read : SQLite.select().from(NewReadBean.class).queryList()) {
            titles.add(read.title);
        }
        return titles;
    }
}
