/*
 * Calls the bridge's read-aloud and recorder handlers from a page the app opened, then waits for
 * the page's named handlers to receive the expected data. Each test first calls configured with a
 * bit value from SpeechTest; the same value, 0b010, makes read-aloud work and makes a recorder
 * start end in onError. A call with empty params answers code 0 at once. A start call answers
 * null, and its results arrive later as handler calls, so each step polls with handled.
 */
package com.pingan.smt.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.WebPage;
import com.pingan.smt.host.AppRunner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import pingan.speech.SpeechTest;

/**
 * The bridge's read-aloud and recorder on the speech SDK, its config from the config service.
 */
public class VoiceBehaviorsTest extends SpeechTest {

    /**
     * Opens the app's web page on the backend and waits up to one second for the activity that
     * shows it.
     */
    private WebPage page() {
        HybridManager.getInstance().openUrl(app, backend.url() + "/h5/page");
        return new WebPage((PascWebviewActivity) runner.next(Duration.ofSeconds(1)));
    }

    /**
     * Runs the main looper in 100 ms steps for up to 8 s, until the page's latest call of that
     * handler carries exactly this data. It returns false if that never happens.
     */
    private static boolean handled(WebPage page, String handler, String data) {
        return AppRunner.waitFor(() -> data.equals(page.lastHandlerCall(handler)), Duration.ofSeconds(8));
    }

    @Test
    public void textIsReadAloudPausedAndThePageHearsItsCompletion() {
        configured(0b010);
        WebPage page = page();
        // Empty params get an immediate code 0 answer, unlike the start call below, which answers
        // null.
        assertEquals("{\"code\":0}", page.call("PASC.app.tts", "{}"));
        assertNull(page.call("PASC.app.tts", "{\"method\":\"start\",\"text\":\"您好，欢迎使用\",\"speed\":\"50\"}"));
        // Each control step waits for its own handler before the next call, so pause is only sent
        // once reading has begun.
        assertTrue(handled(page, "onBegin", ""));
        page.call("PASC.app.tts", "{\"method\":\"pause\"}");
        assertTrue(handled(page, "onPaused", ""));
        page.call("PASC.app.tts", "{\"method\":\"resume\"}");
        assertTrue(handled(page, "onResumed", ""));
        // the engine reads 100 ms a character
        assertTrue(handled(page, "onCompleted", "{\"code\":0}"));
    }

    @Test
    public void speechIsRecognizedIntoThePage() {
        configured(0b011);
        // Both recorder tests grant RECORD_AUDIO, so they differ only in the configured value.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WebPage page = page();
        assertEquals("{\"code\":0}", page.call("PASC.app.recorder", "{}"));
        assertNull(page.call("PASC.app.recorder", "{\"method\":\"start\"}"));
        assertTrue(handled(page, "onStart", "{\"text\":\"\"}"));
        page.call("PASC.app.recorder", "{\"method\":\"stop\"}");
        // the engine stand-in recognises no words
        assertTrue(handled(page, "onStop", "{\"text\":\"\"}"));
    }

    @Test
    public void anAppWithoutRecognitionHearsTheSdksError() {
        configured(0b010);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WebPage page = page();
        page.call("PASC.app.recorder", "{\"method\":\"start\"}");
        assertTrue(handled(page, "onError", "{\"code\":-1,\"message\":\"未开通语音识别功能\"}"));
    }
}
