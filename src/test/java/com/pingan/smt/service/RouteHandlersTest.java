package com.pingan.smt.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.garneren.business.login.activity.NewLoginActivity;
import com.garneren.business.workspace.TLifePageFragment;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.router.RouterManager;
import com.garneren.lib.widget.dialog.common.PermissionDialogFragment;
import com.pingan.smt.R;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.host.ShadowARouter;
import com.pingan.smt.ui.activity.CertDialogActivity;
import com.pingan.smt.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@Config(shadows = ShadowARouter.class, instrumentedPackages = "com.alibaba.android.arouter.launcher")
public class RouteHandlersTest extends AppTest {

    private MainActivity main() {
        installedBefore();
        MainActivity main = runner.launch(MainActivity.class, new Intent(app, MainActivity.class));
        // Lets the main screen's start-up work run before any link is opened.
        AppRunner.idle(Duration.ofMillis(300));
        return main;
    }

    /**
     * Pairs the arguments up, e.g. params("a", "1", "b", "2") gives {a=1, b=2}. An odd count
     * throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private static String extra(Postcard postcard, String key) {
        // Reads a String extra from the postcard's bundle; a missing key gives null.
        return postcard.getExtras().getString(key);
    }

    @Test
    public void aWebLinkOpensTheWebTransferPageWithItsUrlAndParams() {
        MainActivity main = main();
        Map<String, String> params = params("title", "城市资讯");
        RouterManager.getInstance().openUrl(main, "https://h5.example/app/feature/news/#/index", params);

        Postcard web = ShadowARouter.last("/app/web/transfer");
        assertEquals("https://h5.example/app/feature/news/#/index", extra(web, "key_url"));
        assertEquals("城市资讯", extra(web, "title"));
        // openUrl leaves the caller's map at its single entry.
        assertEquals(1, params.size());

        // A {token} placeholder in the URL marks the page as needing sign-in, carried as the
        // string extra "true".
        RouterManager.getInstance().openUrl(main, "https://h5.example/my?token={token}", null);
        assertEquals("true", extra(ShadowARouter.last("/app/web/transfer"), "needLogin"));
    }

    @Test
    public void aPageThatNeedsCertificationAsksForSignInThenForCertification() {
        MainActivity main = main();
        String url = "https://h5.example/app/feature/housing-fund/#/";
        RouterManager.getInstance().openUrl(main, url, params("needCert", "true"));
        // Signed out, the link leads to the login screen and builds no web transfer postcard.
        assertTrue(runner.next(Duration.ofSeconds(3)) instanceof NewLoginActivity);
        assertNull(ShadowARouter.last("/app/web/transfer"));

        signedIn("13800000051");
        RouterManager.getInstance().openUrl(main, url, params("needCert", "true"));
        // Signed in but not certified, the app starts CertDialogActivity with the page URL and
        // asks it to finish once certification succeeds.
        Intent cert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CertDialogActivity.class.getName(), cert.getComponent().getClassName());
        assertEquals(url, cert.getStringExtra("path"));
        assertTrue(cert.getBooleanExtra("finish_when_cert_success", false));
        assertNull(ShadowARouter.last("/app/web/transfer"));

        AppProxy.getInstance().getUserManager().exitUser(main);
        backend.users.accounts.get("13800000051").put("certificationType", "1");
        signedIn("13800000051");
        RouterManager.getInstance().openUrl(main, url, params("needCert", "true"));
        assertEquals(url, extra(ShadowARouter.last("/app/web/transfer"), "key_url"));
    }

    @Test
    public void appLinksOpenTheirAppOrOfferIt() {
        MainActivity main = main();
        RouterManager.getInstance().openUrl(main, "weixin://dl/scan", null);
        // The weixin link is started as an intent carrying the link as its data.
        assertEquals("weixin://dl/scan", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        RouterManager.getInstance().openUrl(main, "miniapps://parking", null);
        Intent mini = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PascWebviewActivity.class.getName(), mini.getComponent().getClassName());
        assertEquals(AppProxy.getInstance().getH5Host() + "/app/miniapp/#/parking",
                ((WebStrategy) mini.getSerializableExtra(PascWebviewActivity.EXTRA_STRATEGY)).url);

        // no app takes the link: Alipay is offered for download, WeChat is only named
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // While Robolectric checks activities, no installed app can resolve this link, so the app
        // shows its not-installed dialog.
        RouterManager.getInstance().openUrl(main, "alipays://platformapi/startapp?appId=1", null);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("未检测到支付宝客户端，请安装后重试。", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // Checks are turned off again so the browser intent from the positive button is started
        // and recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(Duration.ofMillis(100));
        assertEquals("https://d.alipay.com", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // For WeChat the missing client is only named in a toast; no download dialog appears.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        RouterManager.getInstance().openUrl(main, "weixin://dl/scan", null);
        assertEquals("未检测到微信客户端，请安装后重试。", toastText());
    }

    @Test
    public void namedRoutesOpenTheirPages() {
        MainActivity main = main();
        RouterManager.getInstance().openUrl(main, "smt://emergency", params("x", "1"));
        // The emergency route drops the parameters passed in, so its extras are empty.
        assertTrue(ShadowARouter.last("/emrgency/one/worn").getExtras().isEmpty());
        RouterManager.getInstance().openUrl(main, "smt://nearby_life", null);
        assertTrue(ShadowARouter.last("/nearby/map/main") != null);
        RouterManager.getInstance().openUrl(main, "smt://feedback", null);
        assertTrue(ShadowARouter.last("/feedback/feedback/main").getExtras().getBoolean("needLogin"));
        RouterManager.getInstance().openUrl(main, "smt://cert_home", null);
        // Either certification route is accepted here.
        assertTrue(ShadowARouter.last("/cert/auth/act") != null || ShadowARouter.last("/cert/auth/act_new") != null);

        RouterManager.getInstance().openUrl(main, "smt://main_life", null);
        // main_life switches tabs inside MainActivity rather than opening a page, so the fragment
        // is looked up by its class's simple name.
        AppRunner.idle(Duration.ofMillis(300));
        Fragment life = main.getSupportFragmentManager().findFragmentByTag(TLifePageFragment.class.getSimpleName());
        assertTrue(life != null && life.isVisible());
    }

    @Test
    public void maintenanceTipBlocksUntilConfirmed() {
        FragmentActivity main = main();
        RouterManager.getInstance().openUrl(main, "smt://app_show_tips", null);
        AppRunner.idle(Duration.ofMillis(100));
        PermissionDialogFragment tip = (PermissionDialogFragment) main.getSupportFragmentManager().findFragmentByTag("PermissionDialogFragment");
        assertTrue(tip.getDialog().isShowing());
        // A back press on the tip dialog leaves it showing.
        tip.getDialog().onBackPressed();
        assertTrue(tip.getDialog().isShowing());
        // Only the confirm button dismisses the tip; after idling, its fragment is gone.
        tip.getDialog().findViewById(R.id.widget_dialog_confirm).performClick();
        AppRunner.idle(Duration.ofMillis(100));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("PermissionDialogFragment"));
    }
}
