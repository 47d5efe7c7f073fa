package com.pingan.smt.behavior;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.WebPage;
import com.pingan.smt.host.AppTest;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * A test of the app's abilities as a web page calls them, from a page the app opened.
 */
public abstract class PageTest extends AppTest {

    protected WebPage page() {
        HybridManager.getInstance().openUrl(app, backend.url() + "/h5/page");
        return new WebPage((PascWebviewActivity) runner.next(Duration.ofSeconds(1)));
    }

    /**
     * The next screen the app started, not run.
     */
    /**
     * The next activity the app started, waited for a little: a route that passes ARouter's
     * interceptors starts its page from their thread.
     */
    protected static Intent started() {
        Intent[] next = new Intent[1];
        com.pingan.smt.host.AppRunner.waitFor(
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                java.time.Duration.ofSeconds(2));
        return next[0];
    }
}
