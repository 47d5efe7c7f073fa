/*
 * Opens the web container through HybridManager.start with a WebStrategy and wraps the started
 * PascWebviewActivity in WebPage. WebPage calls bridge abilities and reads back the scripts the
 * app evaluates. The tests check the loaded URL, the title and toolbar visibility, and a
 * nativeRoute call whose kept callback later gets notifyResult's outcome. They also check that
 * closing the screens drops such callbacks and that an unknown ability gets no reply.
 */
package com.garneren.lib.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;

public class HybridManagerTest extends AppTest {

    private WebPage open(WebStrategy strategy) {
        HybridManager.getInstance().start(app, strategy);
        // Waits up to one second for the screen that start launched.
        return new WebPage((PascWebviewActivity) runner.next(Duration.ofSeconds(1)));
    }

    @Test
    public void startOpensThePageWithItsBridgeAndSavedCallbacksGetResults() {
        WebPage page = open(new WebStrategy().setUrl(backend.url() + "/h5/page").setTitle("办事指南"));
        assertEquals(backend.url() + "/h5/page", page.loadedUrl());
        assertEquals("办事指南", ((TextView) page.screen().findViewById(R.id.paschybrid_title)).getText().toString());
        assertEquals(View.VISIBLE, page.screen().findViewById(R.id.paschybrid_title_bar).getVisibility());

        // an ability that answers at once and leaves its callback waiting for a later result
        assertEquals("{\"code\":0,\"data\":{\"status\":false}}", page.call("PASC.app.nativeRoute", "{\"path\":\"/user/login/status\"}"));
        // Matched by ability name; the code, message and data become the JSON reply evaluated in
        // the page.
        HybridManager.getInstance().notifyResult("PASC.app.nativeRoute", 0, "登录成功", Collections.singletonMap("token", "t1"));
        // Idling lets the posted reply reach the WebView before it is read.
        AppRunner.idle(Duration.ofMillis(100));
        assertEquals("{\"code\":0,\"message\":\"登录成功\",\"data\":{\"token\":\"t1\"}}", page.lastReply("cb1"));
    }

    @Test
    public void aPageWithoutToolbarHidesItAndItsCallbacksGoWithIt() {
        // A toolbar value of 0 gives the View.GONE title bar.
        WebPage page = open(new WebStrategy().setUrl(backend.url() + "/h5/page").setToolbarVisible(0));
        assertEquals(View.GONE, page.screen().findViewById(R.id.paschybrid_title_bar).getVisibility());
        page.call("PASC.app.nativeRoute", "{\"path\":\"/user/login/status\"}");

        // Once the screens are closed, notifyResult must evaluate nothing new, so the last script
        // stays the same.
        runner.closeAll();
        String before = page.lastScript();
        HybridManager.getInstance().notifyResult("PASC.app.nativeRoute", 0, "", null);
        assertEquals(before, page.lastScript());
    }

    @Test
    public void anUnknownAbilityGetsNoReply() {
        WebPage page = open(new WebStrategy().setUrl(backend.url() + "/h5/page"));
        // WebPage.call gives null when the last evaluated script is unchanged or carries no reply
        // for the call's id.
        assertNull(page.call("PASC.app.noSuchThing", "{}"));
    }
}
