/*
 * Checks the mine tab: its header cell, the cells that ask for sign-in or certification, the
 * unlock check before the card bag, the rate-us cell, the red dot and the step page. mineTab
 * installs the app, launches the main screen, switches to the tab, waits for the Tangram cells and
 * then hooks ARouter's degrade service, so lostRoutes records only paths lost after that hook.
 * Accounts are seeded in the fake backend with account, and cell scrolls a cell into view by its
 * id before it is tapped. tap hands back the next activity the runner reports, and the tests read
 * null as no page opened.
 */
package com.garneren.business.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.garneren.business.businessfingerprint.FingerprintManager2;
import com.garneren.business.businessfingerprint.activity.AuthFingerActivity;
import com.garneren.business.businessfingerprint.activity.GuideGestureActivity;
import com.garneren.business.businessfingerprint.config.FingerprintConfig;
import com.garneren.business.login.activity.NewLoginActivity;
import com.garneren.business.mine.activity.MeProfileActivity;
import com.garneren.business.mine.activity.SettingsActivity;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.base.user.User;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.userbase.user.manager.UserBaseManager;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.router.RouteDegradeService;
import com.pingan.smt.ui.activity.CertDialogActivity;
import com.pingan.smt.ui.activity.MainActivity;
import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import com.garneren.business.cert.activity.IChooseCertificationNewActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MinePageTest extends AppTest {
    private MainActivity main;
    private TMinePageFragment mine;
    /**
     * Pages the app asked ARouter for that this build lacks: ARouter hands them to the app's
     * RouteDegradeService.
     */
    private final List<String> lostRoutes = new ArrayList<>();

    private void mineTab() {
        installedBefore();
        main = runner.launch(MainActivity.class, new Intent(app, MainActivity.class));
        AppRunner.idle(Duration.ofMillis(500));
        // The tab is switched by calling onItemClick with the settings index, not by clicking the
        // hotseat.
        main.onItemClick(MainActivity.TAB_SETTINGS);
        AppRunner.idle(Duration.ofMillis(100));
        mine = (TMinePageFragment) main.getSupportFragmentManager().findFragmentByTag("TMinePageFragment");
        // The wait's result is not checked; if no cells arrive, a later cell lookup is what fails.
        AppRunner.waitFor(() -> mine.getItemCount() > 0, Duration.ofSeconds(3));
        // Installed after startup, and lostRoutes is a new list for each test instance, so every
        // test starts with no lost routes.
        recordLostRoutes();
    }

    private void account(String mobile, String userName, String nickName, String sex, String certType) {
        Map<String, Object> account = new HashMap<>();
        // This password is the one headerInvitesSignInThenShowsTheSignedInUser types on the
        // sign-in page.
        account.put("password", "secret1");
        // The user id is "u" plus the mobile, e.g. u13800000021; the name, nickname, sex and
        // certification fields below drive what the header shows.
        account.put("userID", "u" + mobile);
        account.put("mobileNo", mobile);
        account.put("userName", userName);
        account.put("nickName", nickName);
        account.put("sex", sex);
        account.put("certificationType", certType);
        backend.users.accounts.put(mobile, account);
    }

    /**
     * The view of the cell with this id, scrolled into sight as a person scrolls to it.
     */
    private View cell(String id) {
        BaseCell cell = mine.getEngine().findCellById(id);
        @SuppressWarnings({"unchecked", "rawtypes"})
        int position = ((GroupBasicAdapter) mine.getEngine().getGroupBasicAdapter()).getPositionByItem(cell);
        RecyclerView list = mine.configurableRecyclerView;
        list.scrollToPosition(position);
        AppRunner.idle(Duration.ofMillis(100));
        // findViewByPosition returns only a view that is laid out, which the scroll and the idle
        // provide.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private Activity tap(String id) {
        cell(id).performClick();
        return runner.next(Duration.ofSeconds(1));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int imageRes(View root, int id) {
        Drawable image = ((ImageView) root.findViewById(id)).getDrawable();
        // A RoundedDrawable wraps a bitmap, so the resource id is read from the shadow of its
        // source bitmap; other drawables carry it on their own shadow.
        return image instanceof RoundedDrawable ? shadowOf(((RoundedDrawable) image).getSourceBitmap()).getCreatedFromResId()
                : shadowOf(image).getCreatedFromResId();
    }

    private static WebStrategy strategy(Activity web) {
        return (WebStrategy) web.getIntent().getSerializableExtra(PascWebviewActivity.EXTRA_STRATEGY);
    }

    /** Steps on the accelerometer: each a valley of 8 rising to a peak of 14 over 400 ms. */
    private static void walk(int steps) {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < steps; i++) {
            for (float g : new float[]{8f, 10f, 12f, 14f}) {
                // Each sample moves the clock 100 ms before it is sent, so walk(20) sends 80
                // rising samples over 8 s of clock plus one closing sample. Only the z value
                // changes.
                ShadowSystemClock.advanceBy(Duration.ofMillis(100));
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                        .setSensor(accelerometer).setValues(new float[]{0f, 0f, g}).build());
            }
        }
        // the last peak turns on the next falling sample
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, 8f}).build());
    }

    @SuppressWarnings("unchecked")
    private void recordLostRoutes() {
        try {
            // ARouter's static providers map is reached by reflection, and the instance put under
            // RouteDegradeService.class is the one that receives lost routes from then on.
            Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
            providers.setAccessible(true);
            ((Map<Class<?>, Object>) providers.get(null)).put(RouteDegradeService.class, new RouteDegradeService() {
                @Override
                public void onLost(Context context, Postcard postcard) {
                    lostRoutes.add(postcard.getPath());
                    // Calling super keeps the app's own handling of a lost route, so the screens a
                    // test sees match those without the hook.
                    super.onLost(context, postcard);
                }
            });
        } catch (ReflectiveOperationException e) {
            // A missing class or field fails the test at setup instead of leaving lostRoutes
            // quietly empty.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A fresh FingerprintConfig is the state with no unlock set, which
     * myCardsGoThroughTheUnlockCheck relies on for its first tap.
     */
    @Before
    public void noUnlockSetUp() {
        // the unlock module keeps its state for the process; each test is a new one
        FingerprintManager2.getInstance().setFingerState(new FingerprintConfig());
    }

    @Test
    public void headerInvitesSignInThenShowsTheSignedInUser() {
        account("13800000021", "张三丰", "阿丰", "1", "1");
        mineTab();
        View header = cell("personalHeader");
        // Signed out, the header shows the sign-in prompt, the not-certified label, the welcome
        // line and the default head icon.
        assertEquals("点击登录", text(header, com.garneren.bussnesscommon.R.id.person_name_view));
        assertEquals("未实名", text(header, com.garneren.bussnesscommon.R.id.personalheader_real_name));
        assertEquals("欢迎登录示例城市", text(header, com.garneren.bussnesscommon.R.id.no_login_app));
        assertEquals(com.pingan.smt.R.drawable.user_default_head_icon, imageRes(header, com.garneren.bussnesscommon.R.id.usericon_view));

        NewLoginActivity login = (NewLoginActivity) tap("personalHeader");
        signIn(login, "13800000021", "secret1");
        AppRunner.idle(Duration.ofMillis(300));
        header = cell("personalHeader");
        // With userName 张三丰 the middle character is masked, giving 张*丰; sex "1" selects the man
        // icon and certification type "1" counts as certified.
        assertEquals("张*丰", text(header, com.garneren.bussnesscommon.R.id.person_name_view));
        assertEquals("已实名", text(header, com.garneren.bussnesscommon.R.id.personalheader_real_name));
        assertEquals(com.pingan.smt.R.drawable.user_default_man_icon, imageRes(header, com.garneren.bussnesscommon.R.id.usericon_view));

        // Once signed in, the same header tap opens the profile instead of the sign-in page.
        assertTrue(tap("personalHeader") instanceof MeProfileActivity);
    }

    @Test
    public void userEventsRefreshTheHeaderWithTheNameRules() {
        account("13800000022", "", "小张", "2", "");
        signedIn("13800000022");
        mineTab();
        // With an empty userName the nickname 小张 is shown; sex "2" selects the woman icon and an
        // empty certification type counts as not certified.
        assertEquals("小张", text(cell("personalHeader"), com.garneren.bussnesscommon.R.id.person_name_view));
        assertEquals("未实名", text(cell("personalHeader"), com.garneren.bussnesscommon.R.id.personalheader_real_name));
        assertEquals(com.pingan.smt.R.drawable.user_default_woman_icon, imageRes(cell("personalHeader"), com.garneren.bussnesscommon.R.id.usericon_view));

        // certified elsewhere (as the certification pages store it): the masked real name
        User user = UserBaseManager.getInstance().getUser();
        user.userName = "张三";
        user.addCertType("4");
        UserBaseManager.getInstance().updateUser(user);
        EventBus.getDefault().post(new CommonEvent("user_certificate_succeed"));
        AppRunner.idle(Duration.ofMillis(300));
        // The two-character name 张三 masks its first character, giving *三; the posted event is what
        // makes the header reread the stored user.
        assertEquals("*三", text(cell("personalHeader"), com.garneren.bussnesscommon.R.id.person_name_view));
        assertEquals("已实名", text(cell("personalHeader"), com.garneren.bussnesscommon.R.id.personalheader_real_name));

        // the user chose to show the nickname
        user.nickNameStatus = "1";
        UserBaseManager.getInstance().updateUser(user);
        EventBus.getDefault().post(new CommonEvent("user_modify_user"));
        AppRunner.idle(Duration.ofMillis(300));
        assertEquals("小张", text(cell("personalHeader"), com.garneren.bussnesscommon.R.id.person_name_view));

        // signing out in the settings: the header is the signed-out one and the sign-in page opens
        main.findViewById(com.pingan.imianyang.R.id.personal_center_settings).performClick();
        SettingsActivity settings = (SettingsActivity) runner.next(Duration.ofSeconds(1));
        settings.findViewById(com.garneren.business.mine.R.id.mine_settings_logout).performClick();
        // The header returns to its signed-out text without another tab switch.
        assertTrue(runner.next(Duration.ofSeconds(1)) instanceof NewLoginActivity);
        assertEquals("点击登录", text(cell("personalHeader"), com.garneren.bussnesscommon.R.id.person_name_view));
        assertEquals("未实名", text(cell("personalHeader"), com.garneren.bussnesscommon.R.id.personalheader_real_name));
    }

    @Test
    public void cellsAskASignedOutUserToSignInAndAnUncertifiedOneToCertify() {
        mineTab();
        assertTrue(tap("personalName") instanceof NewLoginActivity);
        assertTrue(tap("myStep") instanceof NewLoginActivity);
        main.findViewById(com.pingan.smt.R.id.ll_mine_header_family).performClick();
        assertTrue(runner.next(Duration.ofSeconds(1)) instanceof NewLoginActivity);
        // Signed out, these three taps start nothing and lose no route, as the empty list below
        // checks.
        assertNull(tap("idCarCode"));
        assertNull(tap("myMiniapp"));
        assertNull(tap("ecardHeader"));
        assertEquals(List.of(), lostRoutes);

        account("13800000023", "", "小李", "0", "");
        signedIn("13800000023");
        // after a sign-in the main screen offers to set up an unlock gesture
        assertTrue(runner.next(Duration.ofSeconds(1)) instanceof GuideGestureActivity);
        assertTrue(tap("myMiniapp") instanceof IChooseCertificationNewActivity);
        assertNull(tap("ecardHeader"));
        main.findViewById(com.pingan.smt.R.id.ll_mine_header_family).performClick();
        // For an uncertified user the family tap opens a certification dialog carrying the family
        // page address as its path.
        CertDialogActivity cert = (CertDialogActivity) runner.next(Duration.ofSeconds(1));
        assertEquals(AppProxy.getInstance().getH5Host() + "/app/feature/family-member/#/", cert.getIntent().getStringExtra("path"));
        // pages of modules not in this build
        assertNull(tap("idCarCode"));
        // Only the card bag route is lost, although the idCarCode tap also started nothing.
        assertEquals(List.of("/ecard/list/main"), lostRoutes);
    }

    @Test
    public void aCertifiedUserGetsThePages() {
        account("13800000024", "王五", "小王", "1", "1");
        signedIn("13800000024");
        mineTab();
        PascWebviewActivity miniapps = (PascWebviewActivity) tap("myMiniapp");
        // For a certified user the mini-app cell opens its web page directly.
        assertEquals("https://app.portal.example/app/miniapp/#/", strategy(miniapps).url);
        main.findViewById(com.pingan.smt.R.id.ll_mine_header_family).performClick();
        assertTrue(runner.next(Duration.ofSeconds(1)) instanceof com.pingan.smt.ui.activity.WebTransferActivity);

        cell("personalScore").performClick();
        // The score cell only shows a toast and opens no page.
        assertEquals("功能尚未开发", toastText());
        main.findViewById(com.pingan.imianyang.R.id.personal_center_settings).performClick();
        assertTrue(runner.next(Duration.ofSeconds(1)) instanceof SettingsActivity);
    }

    @Test
    public void myCardsGoThroughTheUnlockCheck() {
        account("13800000025", "赵六", "小赵", "1", "1");
        signedIn("13800000025");
        mineTab();
        // no unlock set: straight to the card bag (its page is not in this build)
        assertNull(tap("ecardHeader"));
        assertEquals(List.of("/ecard/list/main"), lostRoutes);

        FingerprintConfig gesture = new FingerprintConfig();
        // Type 3 with gesture set is an unlock the card bag must pass first.
        gesture.type = 3;
        gesture.gesture = true;
        FingerprintManager2.getInstance().setFingerState(gesture);
        assertTrue(tap("ecardHeader") instanceof AuthFingerActivity);
        // The list is unchanged: the card route is not requested until the unlock check is passed.
        assertEquals(List.of("/ecard/list/main"), lostRoutes);
    }

    @Test
    public void rateUsOpensTheMarketOrSaysThereIsNone() {
        mineTab();
        // With checkActivities on, Robolectric throws for an intent no activity resolves, which
        // sends the app into its no-market toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        cell("mineMarket").performClick();
        assertEquals("您的手机没有安装Android应用市场", toastText());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.Details";
        // Registering a store for the market intent makes it resolvable, so the second tap starts
        // it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        cell("mineMarket").performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(market.getData(), started.getData());
    }

    @Test
    public void theRedDotShowsForASignedInUserWhoBrowsedServices() {
        // The browse flag is stored before launch; the dot needs both this flag and a signed-in
        // user.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_browse_service", true).commit();
        mineTab();
        View dot = main.findViewById(com.pingan.smt.R.id.tv_red_dot);
        assertEquals(View.GONE, dot.getVisibility());
        signedIn("13800000026");
        AppRunner.idle(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Signing out through the user manager, without the settings page, also hides the dot.
        AppProxy.getInstance().getUserManager().exitUser(app);
        AppRunner.idle(Duration.ofMillis(200));
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    // instrumented so that the step detector's System.currentTimeMillis follows the test's clock
    @Config(instrumentedPackages = {"com.ralrazo.businessstep", "com.alibaba.android.arouter.utils"})
    public void theStepsPageGetsTodaysStepsFromTheStepService() {
        signedIn("13800000027");
        mineTab();
        walk(20);
        // MainActivity reads the step service every 3 s and posts the count
        AppRunner.idle(Duration.ofSeconds(4));
        // Four idle seconds cover at least one 3 s read, so the count of 20 is posted before the
        // tap and reaches the page as step=20 in its address.
        PascWebviewActivity steps = (PascWebviewActivity) tap("myStep");
        assertEquals("https://app.portal.example/app/feature/step/#/?step=20", strategy(steps).url);
    }
}
