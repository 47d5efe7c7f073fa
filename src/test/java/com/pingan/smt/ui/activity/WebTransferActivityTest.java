/*
 * Tests the web transfer route. transfer launches WebTransferActivity with the given extras,
 * requires it to be finishing at once, and wraps the PascWebviewActivity it starts in a WebPage.
 * Through that wrapper the tests read the loaded URL, the title bar and bridge answers. The cases
 * cover {token} substitution when signed in and signed out, the needToolbar flag, sharing, and a
 * blank URL.
 */
package com.pingan.smt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.R;
import com.garneren.lib.hybrid.WebPage;
import com.pingan.smt.host.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class WebTransferActivityTest extends AppTest {

    private WebPage transfer(Intent extras) {
        // setClass points whatever intent is passed at WebTransferActivity, including one captured
        // from a real route call.
        WebTransferActivity transfer = runner.launch(WebTransferActivity.class, extras.setClass(app, WebTransferActivity.class));
        assertTrue(transfer.isFinishing());
        PascWebviewActivity web = (PascWebviewActivity) runner.next(Duration.ofSeconds(1));
        // Returns null when no web activity starts within a second, which the blank-URL test
        // relies on.
        return web == null ? null : new WebPage(web);
    }

    @Test
    public void theRouteOpensThePageWithTheUsersTokenAndClosesItself() {
        signedIn("13800000011");
        // Navigating through ARouter starts the transfer activity; nextStarted captures that
        // intent so transfer can launch it under the test runner.
        ARouter.getInstance().build("/app/web/transfer")
                .withString("key_url", backend.url() + "/h5/bill?token={token}")
                .withString("toolbarTitle", "缴费").navigation();
        WebPage page = transfer(com.pingan.smt.host.AppRunner.nextStarted(Duration.ofSeconds(2)));

        // {token} is replaced by the signed-in user's token.
        assertEquals(backend.url() + "/h5/bill?token=" + AppProxy.getInstance().getUserManager().getToken(), page.loadedUrl());
        assertEquals("缴费", ((TextView) page.screen().findViewById(R.id.paschybrid_title)).getText().toString());
        assertEquals(View.VISIBLE, page.screen().findViewById(R.id.paschybrid_title_bar).getVisibility());
    }

    @Test
    public void aSignedOutUserOpensTheLinkWithAnEmptyToken() {
        WebPage page = transfer(new Intent().putExtra("key_url", backend.url() + "/h5/bill?token={token}"));
        // Signed out, the placeholder becomes empty: ".../h5/bill?token={token}" loads as
        // ".../h5/bill?token=".
        assertEquals(backend.url() + "/h5/bill?token=", page.loadedUrl());
    }

    @Test
    public void needToolbarFalseHidesTheTitleBarAndThePageSharesThroughTheSystemSheet() {
        signedIn("13800000012");
        // needToolbar is passed as the string "false", not a boolean.
        WebPage page = transfer(new Intent().putExtra("key_url", backend.url() + "/h5/news").putExtra("needToolbar", "false"));
        assertEquals(View.GONE, page.screen().findViewById(R.id.paschybrid_title_bar).getVisibility());

        // this page's share is the hybrid module's, not the app's share sheet
        assertEquals("{\"code\":0}", page.call("PASC.app.share", "{\"title\":\"t\",\"content\":\"c\",\"shareUrl\":\"http://s\"}"));
        // The share bridge call answers code 0 without showing an in-app alert dialog; instead the
        // system chooser intent is started.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Intent.ACTION_CHOOSER, org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void aBlankUrlOpensNothing() {
        // A URL of only spaces counts as blank, so no web page starts and transfer returns null.
        assertNull(transfer(new Intent().putExtra("key_url", "  ")));
    }
}
