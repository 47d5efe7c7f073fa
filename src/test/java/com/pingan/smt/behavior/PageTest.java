package com.pingan.smt.behavior;


import android.content.Intent;

import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.WebPage;
import com.pingan.smt.host.AppTest;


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
     * The next screen the app started, not run; ARouter's interceptors pass a route on their own thread first.
     */
    protected static Intent started() {
        return com.pingan.smt.host.AppRunner.nextStarted(Duration.ofSeconds(2));
    }
}
