/*
 * Covers page-flow bridge actions: switching MainActivity tabs, opening a download page, opening a
 * mini app, web callbacks between pages, stats events, and picking an address. Immediate answers
 * are what page.call returns. A deferred answer arrives through lastReply after the result of the
 * activity started for it is handed back to page.screen() and the runner idles. Intents that are
 * only started are read with started().
 */
package com.pingan.smt.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garneren.business.mine.activity.MyAddressActivity;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.WebPage;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.base.AppProxy;
import com.pingan.smt.ui.activity.MainActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageFlowBehaviorsTest extends PageTest {

    @Test
    public void goToMainTabOpensTheTabAndAMissingIndexIsRefused() {
        WebPage page = page();
        // An index of 2 becomes the string extra tabIndex "2".
        assertEquals("{\"code\":0}", page.call("PASC.app.goToMainTab", "{\"index\":2}"));
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2", main.getStringExtra("tabIndex"));
        // A missing index answers -1. Only that prefix is pinned, not the message text.
        assertTrue(page.call("PASC.app.goToMainTab", "{}").startsWith("{\"code\":-1,\"message\":"));
    }

    @Test
    public void theDownloadPageNeedsAllThreeFields() {
        WebPage page = page();
        // previewUrl and downloadUrl alone are refused. Adding fileName makes the call succeed.
        assertTrue(page.call("PASC.app.openDownloadWebView", "{\"previewUrl\":\"p\",\"downloadUrl\":\"d\"}")
                .startsWith("{\"code\":-1,\"message\":"));
        assertEquals("{\"code\":0}", page.call("PASC.app.openDownloadWebView",
                "{\"previewUrl\":\"p\",\"downloadUrl\":\"d\",\"fileName\":\"a.pdf\"}"));
    }

    @Test
    public void aMiniAppOpensOnTheH5HostAndAMissingIdIsToasted() {
        WebPage page = page();
        // The path is appended to the H5 host after /app/miniapp/#/, so "parking" loads host +
        // "/app/miniapp/#/parking".
        assertNull(page.call("PASC.app.miniApp", "{\"path\":\"parking\"}"));
        PascWebviewActivity mini = (PascWebviewActivity) runner.next(Duration.ofSeconds(1));
        assertEquals(AppProxy.getInstance().getH5Host() + "/app/miniapp/#/parking", new WebPage(mini).loadedUrl());

        // With no path, nothing is answered and a toast reports the bad id.
        assertNull(page.call("PASC.app.miniApp", "{}"));
        assertEquals("小程序id错误", toastText());
    }

    @Test
    public void aWebCallbackAnswersThePageAndThePageThatOpenedIt() {
        WebPage opener = page();
        List<String> heard = new ArrayList<>();
        // The callback is keyed by the opener activity's hash code and the openNewWebView action.
        // A webCallback from the page opened later with path webCallback reaches it.
        HybridManager.getInstance().registerCallback(opener.screen().hashCode(), "PASC.app.openNewWebView", new WebCallback() {
            @Override
            public void onCallBack(String content) {
                heard.add(content);
            }
        });
        WebPage opened = page();
        // the page's data comes back as Gson reads untyped JSON: numbers as doubles
        String result = "{\"code\":0,\"message\":\"已办结\",\"data\":{\"id\":7.0}}";
        // The same string goes back to the calling page and, once, to the opener's callback.
        assertEquals(result, opened.call("PASC.app.webCallback", "{\"path\":\"webCallback\",\"code\":0,\"message\":\"已办结\",\"data\":{\"id\":7}}"));
        assertEquals(List.of(result), heard);

        // Any other path gives no reply and forwards nothing, so the opener still heard only one
        // answer.
        assertNull(opened.call("PASC.app.webCallback", "{\"path\":\"other\",\"code\":0}"));
        assertEquals(1, heard.size());
    }

    @Test
    public void aStatsEventIsAnsweredAndMalformedOnesAreNot() {
        WebPage page = page();
        assertEquals("{\"code\":0}", page.call("PASC.app.webStatsEvent", "{\"eventId\":\"web_click\",\"label\":\"banner\"}"));
        // Input that is not JSON gets no reply at all.
        assertNull(page.call("PASC.app.webStatsEvent", "not json"));
    }

    @Test
    public void aPickedAddressComesBackToThePage() {
        signedIn("13800000031");
        Map<String, Object> home = new HashMap<>();
        home.put("name", "张三");
        home.put("mobile", "13800000031");
        home.put("area", "四川省绵阳市");
        home.put("address", "涪城区1号");
        // Backend keys address lists by the account's mobile, giving the signed-in user exactly
        // one address.
        backend.content("address:13800000031").add(home);
        WebPage page = page();
        assertNull(page.call("PASC.app.openAddress", "{}"));
        MyAddressActivity addresses = (MyAddressActivity) runner.next(Duration.ofSeconds(1));
        // The list loads asynchronously, so the test waits until it holds the one entry.
        assertTrue(runner.waitFor(() -> ((android.widget.ListView) addresses.findViewById(com.garneren.business.mine.R.id.mine_address_list)).getCount() == 1, Duration.ofSeconds(3)));
        android.widget.ListView list = addresses.findViewById(com.garneren.business.mine.R.id.mine_address_list);
        // Clicking the first entry sets the picker's result and finishes it.
        list.performItemClick(null, 0, 0);
        assertTrue(addresses.isFinishing());

        Intent request = shadowOf(page.screen()).getNextStartedActivityForResult().intent;
        // The picker's result code and intent are relayed by hand to the page's activity, which
        // answers cb1 with the address fields.
        shadowOf(page.screen()).receiveResult(request, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        runner.idle(Duration.ofMillis(100));
        assertEquals("{\"code\":0,\"data\":{\"name\":\"张三\",\"mobile\":\"13800000031\",\"area\":\"四川省绵阳市\",\"address\":\"涪城区1号\"}}",
                page.lastReply("cb1"));
    }

    @Test
    public void leavingTheAddressesWithoutAPickAnswersMinusOne() {
        WebPage page = page();
        page.call("PASC.app.openAddress", "{}");
        Intent request = shadowOf(page.screen()).getNextStartedActivityForResult().intent;
        // A cancelled pick with no data answers cb1 with -1.
        shadowOf(page.screen()).receiveResult(request, android.app.Activity.RESULT_CANCELED, null);
        runner.idle(Duration.ofMillis(100));
        assertEquals("{\"code\":-1}", page.lastReply("cb1"));
    }
}
