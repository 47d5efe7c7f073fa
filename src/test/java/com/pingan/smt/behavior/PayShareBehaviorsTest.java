/*
 * Drives the page bridge's pay and share handlers from a page the app opened, and checks what
 * Android sees afterwards: the screen the app started, the alert dialog the share call raised and
 * the reply script sent back to the page. Each test opens its own page through the inherited
 * page(), then calls a handler with JSON text and asserts on the direct answer before looking at
 * the effects.
 */
package com.pingan.smt.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.garneren.lib.hybrid.WebPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class PayShareBehaviorsTest extends PageTest {

    @Test
    public void aPayOpensTheWalletsPayScreenAndEmptyParamsAreDropped() {
        WebPage page = page();
        assertNull(page.call("PASC.app.pay", "{\"action\":\"onPayResult\",\"merchantNo\":\"M1\",\"mchOrderNo\":\"O1\",\"token\":\"t\"}"));
        // the wallet's answer is its own test's (com.garneren.business.ewallet.PayTest)
        assertEquals("com.garneren.business.ewallet.business.pay.ui.EwalletPayActivity", started().getComponent().getClassName());
        // The last script the app ran in the page is saved so the next assertion can show that the
        // empty pay call sent no reply at all.
        String before = page.lastScript();
        assertNull(page.call("PASC.app.pay", ""));
        assertEquals(before, page.lastScript());
    }

    @Test
    public void theShareSheetOffersThePagesPlatformsAndTellsTheTappedOne() {
        WebPage page = page();
        // The platform list has five entries, one of them null, and the last one carries its own
        // content, which the chooser should use instead of the top-level content.
        assertNull(page.call("PASC.app.share", "{\"title\":\"政策解读\",\"content\":\"新政\",\"shareUrl\":\"https://smt.example/p/1\","
                + "\"platforms\":[{\"platform\":1},{\"platform\":3},null,{\"platform\":6},{\"platform\":999,\"content\":\"看看这个\"}]}"));
        AlertDialog sheet = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView items = sheet.getListView();
        // Five entries give four rows, so the null entry is dropped and the others keep their
        // order, with the entry carrying its own content at position 3.
        assertEquals(4, items.getCount());
        assertEquals("微信", items.getItemAtPosition(0));
        assertEquals("复制链接", items.getItemAtPosition(2));

        // Tapping position 3 picks the last listed entry, the one with platform 999.
        items.performItemClick(null, 3, 3);
        // The main looper runs briefly so the tap's reply reaches the page before it is read.
        runner.idle(Duration.ofMillis(100));
        // The reply under callback id cb1 names the tapped platform, not its label.
        assertEquals("{\"code\":0,\"data\":{\"platform\":999}}", page.lastReply("cb1"));
        Intent chooser = started();
        assertEquals("看看这个", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aShareWithoutPlatformsOpensTheSheet() {
        WebPage page = page();
        // With no platforms list, the call still raises a sheet, and the next assertion shows it
        // has no rows.
        assertNull(page.call("PASC.app.share", "{\"title\":\"政策解读\",\"shareUrl\":\"https://smt.example/p/1\"}"));
        AlertDialog sheet = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, sheet.getListView().getCount());
    }
}
