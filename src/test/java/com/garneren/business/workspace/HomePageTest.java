/*
 * Tests the home tab inside MainActivity: the cards it builds from backend content, its offline
 * behaviour, the first-visit guide, and where each tap leads. Content is seeded into backend lists
 * before launch, and launchHome waits until the Tangram engine has built the favoriteServices
 * card. Taps are traced two ways. Pages of this build appear as intents started on the Robolectric
 * application shadow. Routes ARouter cannot find reach a degrade service that is put into
 * ARouter's provider map before each test. opened() checks both, so a test states only the route
 * path and then reads the extras.
 */
package com.garneren.business.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.hubert.guide.core.Controller;
import com.garneren.business.login.activity.NewLoginActivity;
import com.garneren.business.moreservice.MoreServiceBuilder;
import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.business.moreservice.all.ui.MoreServiceActivity;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.ecardbag.out.EcardManagerImpl;
import com.garneren.lib.ecardbag.out.EcardManagerInter;
import com.garneren.lib.userbase.user.manager.UserBaseManager;
import com.garneren.lib.workspace.bean.NewsBean;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.router.RouteDegradeService;
import com.pingan.smt.servicepool.ServicePoolTestActivity;
import com.pingan.smt.ui.activity.MainActivity;
import com.ralrazo.businessstep.lib.StepStore;
import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.structure.BaseCell;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The home tab (TMainPageFragment, page config android.pasc.smt.homepage.base) as MainActivity
 * shows it.
 */
public class HomePageTest extends AppTest {
    /**
     * The longest wait for a card or page to load.
     */
    private static final Duration LOAD = Duration.ofSeconds(5);

    /**
     * Routes ARouter could not find: the pages of modules outside this build. The app's degrade
     * service is where ARouter reports them; the test listens in its place.
     */
    private final List<Postcard> lostRoutes = new CopyOnWriteArrayList<>();
    private MainActivity main;
    private TMainPageFragment home;

    @Before
    @SuppressWarnings("unchecked")
    public void hearLostRoutes() throws Exception {
        // The providers map is static, so the listener is put in before every test, replacing any
        // instance left under that key by an earlier one.
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<Class<?>, IProvider>) providers.get(null)).put(RouteDegradeService.class, new DegradeService() {
            @Override
            public void onLost(Context context, Postcard postcard) {
                lostRoutes.add(postcard);
            }

            @Override
            public void init(Context context) {
            }
        });
    }

    // ---- the app's backend content

    private Map<String, Object> service(String title, String onClick) {
        Map<String, Object> s = new HashMap<>();
        s.put("icon", "");
        s.put("title", title);
        s.put("onClick", onClick);
        // The identifier is derived from the title, so titles within one seeded list need to
        // differ.
        s.put("identifier", "id_" + title);
        return s;
    }

    private Map<String, Object> news(String id, String title) {
        Map<String, Object> n = new HashMap<>();
        n.put("id", id);
        n.put("title", title);
        n.put("detailLink", backend.url() + "/news/" + id);
        return n;
    }

    private Map<String, Object> recommendText(String type, String content) {
        Map<String, Object> t = new HashMap<>();
        t.put("type", type);
        t.put("content", content);
        // textId is the type followed by the content's length; for example "personal" with
        // "今天推荐个人" (6 characters) gives "personal6".
        t.put("textId", type + content.length());
        return t;
    }

    private Map<String, Object> daily(String name, String url) {
        Map<String, Object> s = new HashMap<>();
        // The id is the name's length, so "医保查询" gets 4.
        s.put("id", name.length());
        s.put("identifier", "daily_" + name);
        s.put("name", name);
        s.put("serviceIcon", "");
        s.put("url", url);
        return s;
    }

    /**
     * Customer services are cleared and replaced, but recommend texts are only appended, so each
     * call adds two more texts behind the earlier ones.
     */
    private void homeContent(String services, String texts) {
        backend.content("customerServices").clear();
        // The prefix labels both services, so "我的" gives "我的社保" and "我的公积金". The first opens an
        // {h5UrlRoot} web address, the second a native route.
        backend.content("customerServices").add(service(services + "社保", "{h5UrlRoot}/app/feature/social-security/#/"));
        backend.content("customerServices").add(service(services + "公积金", "/app/center/main_my"));
        backend.content("recommendTexts").add(recommendText("personal", texts + "个人"));
        backend.content("recommendTexts").add(recommendText("enterprise", texts + "企业"));
    }

    // ---- the screen

    private void launchHome() {
        installedBefore();
        main = runner.launch(MainActivity.class, new Intent(app, MainActivity.class));
        home = (TMainPageFragment) main.getSupportFragmentManager().findFragmentByTag(TMainPageFragment.class.getSimpleName());
        // The wait's result is not checked, so if the card never appears, the later steps fail
        // instead.
        AppRunner.waitFor(() -> home.getEngine().findCardById("favoriteServices") != null, LOAD);
    }

    /**
     * The page after the first visit's guide was seen.
     */
    private void launchHomeSeenBefore() {
        // The guide's seen flag is stored under the fragment's simple name, and commit() writes it
        // synchronously before the launch reads it.
        app.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).edit().putBoolean(TMainPageFragment.class.getSimpleName(), true).commit();
        launchHome();
    }

    /**
     * The view of the cell on screen, scrolled into view.
     */
    private View viewOf(String cellId) {
        BaseCell cell = home.getEngine().findCellById(cellId);
        // The cell's adapter position is scrolled into view, then its holder is awaited for up to
        // one second.
        int position = ((GroupBasicAdapter) home.getEngine().getGroupBasicAdapter()).getPositionByItem(cell);
        RecyclerView list = home.getView().findViewById(R.id.configurable_recycler_view);
        list.scrollToPosition(position);
        AppRunner.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, Duration.ofSeconds(1));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // a card being reloaded has no view for a moment
        return holder == null ? new View(list.getContext()) : holder.itemView;
    }

    private void tap(String cellId) {
        viewOf(cellId).performClick();
        AppRunner.idle(Duration.ofMillis(300));
    }

    /**
     * What each cell of the card shows.
     */
    private List<String> shown(String cardId) {
        List<String> texts = new ArrayList<>();
        // The cells are copied because viewOf scrolls the list, and the card may replace its cells
        // while they are being read.
        for (BaseCell cell : new ArrayList<>(home.getEngine().findCardById(cardId).getCells())) {
            texts.add(textIn(viewOf(cell.id)));
        }
        return texts;
    }

    private static String textIn(View view) {
        // Invisible and GONE branches contribute nothing. Visible text is joined with no
        // separator, so a title and a recommend text read as one string, such as "个人的一天今天推荐个人".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textIn(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * The headlines the scrolling news turns through.
     */
    private List<String> headlines() {
        // The news cell's first child is the flipper, whose children are all TextView headlines,
        // so every headline is read, not only the one in front.
        ViewGroup flipper = (ViewGroup) ((ViewGroup) viewOf("scrollNews")).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < flipper.getChildCount(); i++) {
            titles.add(((TextView) flipper.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private boolean guideShown() {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // The guide counts as shown when any decor child's class is in the guide library's
            // Controller package.
            if (decor.getChildAt(i).getClass().getPackage() == Controller.class.getPackage()) {
                return true;
            }
        }
        return false;
    }

    // ---- where taps go

    /**
     * The extras of the page opened at the route path: a page of this build is started, a page of a
     * module outside it is asked of ARouter and lost. Null when it was not opened.
     */
    private Bundle opened(String path) {
        // The one-element array lets the lambda hand out the extras it found, waiting up to two
        // seconds.
        Bundle[] extras = new Bundle[1];
        AppRunner.waitFor(() -> (extras[0] = openedNow(path)) != null, Duration.ofSeconds(2));
        return extras[0];
    }

    private Bundle openedNow(String path) {
        for (Postcard postcard : lostRoutes) {
            if (postcard.getPath().equals(path)) {
                // The lost postcard is consumed, so asking for the same path again needs a new
                // tap.
                lostRoutes.remove(postcard);
                return postcard.getExtras();
            }
        }
        Postcard page = ARouter.getInstance().build(path);
        try {
            // completion resolves the path to its destination class. A path ARouter does not know,
            // and that was not reported lost, gives null.
            LogisticsCenter.completion(page);
        } catch (NoRouteFoundException e) {
            return null;
        }
        Intent intent = started(page.getDestination());
        return intent == null ? null : intent.getExtras();
    }

    private Intent started(Class<?> activity) {
        // Every getNextStartedActivity call removes an intent from the queue, so intents before
        // the match are discarded too. The result is null once the queue is empty.
        for (Intent intent; (intent = shadowOf((Application) app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                return intent;
            }
        }
        return null;
    }

    private String webPageOpened() {
        Intent intent = started(PascWebviewActivity.class);
        // The web page's URL is carried in the WebStrategy extra.
        return intent == null ? null : ((WebStrategy) intent.getSerializableExtra(PascWebviewActivity.EXTRA_STRATEGY)).url;
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void signedInCertified(String mobile) {
        // The backend account is certified (type 1) before signing in, so the signed-in user
        // counts as certified.
        Map<String, Object> account = new HashMap<>();
        account.put("password", "secret1");
        account.put("userID", "u" + mobile);
        account.put("mobileNo", mobile);
        account.put("nickName", "用户");
        account.put("sex", "1");
        account.put("certificationType", "1");
        backend.users.accounts.put(mobile, account);
        signedIn(mobile);
    }

    // ---- the tests

    @Test
    public void theCardsShowTheUsersServicesTheNewsAndTodaysRecommendations() {
        homeContent("我的", "今天推荐");
        backend.content("news:9").add(news("n1", "城市新闻一"));
        backend.content("news:9").add(news("n2", "城市新闻二"));
        backend.content("dailyRecommend:personal").add(daily("医保查询", "{h5UrlRoot}/app/feature/medical/#/"));
        backend.content("dailyRecommend:personal").add(daily("违章查询", "{h5UrlRoot}/app/feature/car/#/"));
        backend.content("dailyRecommend:corporate").add(daily("企业开办", "{h5UrlRoot}/app/feature/open/#/"));
        launchHomeSeenBefore();

        // The other cards are read without waiting once the favorites show their seeded services.
        assertTrue(AppRunner.waitFor(() -> shown("favoriteServices").equals(List.of("我的社保", "我的公积金")), LOAD));
        assertEquals(List.of("城市新闻一", "城市新闻二"), headlines());
        // The card shows its title, "个人的一天", followed by the personal recommend text.
        assertEquals("个人的一天今天推荐个人", textIn(viewOf("onedayOfPersonal")));
        assertEquals(List.of("医保查询", "违章查询"), shown("onedayOfPersonalServiceList"));
        assertEquals("企业的一天今天推荐企业", textIn(viewOf("onedayOfCompany")));
        assertEquals(List.of("企业开办"), shown("onedayOfCompanyServiceList"));
    }

    @Test
    public void offlineTheCardsShowWhatTheyLoadedLast() {
        homeContent("我的", "今天推荐");
        backend.content("news:9").add(news("n1", "城市新闻一"));
        backend.content("dailyRecommend:personal").add(daily("医保查询", "{h5UrlRoot}/app/feature/medical/#/"));
        launchHomeSeenBefore();
        assertTrue(AppRunner.waitFor(() -> shown("onedayOfPersonalServiceList").equals(List.of("医保查询")), LOAD));
        runner.closeAll();

        // With the backend stopped, the relaunched cards can only show what they stored from the
        // first launch.
        backend.stop();
        launchHome();
        assertTrue(AppRunner.waitFor(() -> shown("favoriteServices").equals(List.of("我的社保", "我的公积金")), LOAD));
        assertEquals(List.of("城市新闻一"), headlines());
        assertEquals("个人的一天今天推荐个人", textIn(viewOf("onedayOfPersonal")));
        assertEquals(List.of("医保查询"), shown("onedayOfPersonalServiceList"));
    }

    @Test
    public void theGuideShowsOnTheFirstVisitOnly() {
        launchHome();
        assertTrue(AppRunner.waitFor(this::guideShown, LOAD));
        // Four taps on the topmost decor child walk through the guide's pages until it closes.
        for (int page = 0; page < 4; page++) {
            ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
            decor.getChildAt(decor.getChildCount() - 1).performClick();
        }
        assertFalse(guideShown());
        runner.closeAll();

        // On the second launch the guide stays hidden, because the first visit marked it seen.
        launchHome();
        AppRunner.idle(Duration.ofSeconds(1));
        assertFalse(guideShown());
    }

    @Test
    public void aServiceUnderMaintenanceShowsTheTipInstead() {
        launchHomeSeenBefore();
        tap("smtAppShowTips");
        DialogFragment tip = dialog("PermissionDialogFragment");
        assertTrue(textIn(tip.getView()).contains("因系统维护"));
        // The maintenance tip replaces the service, so no activity is started.
        assertNull(shadowOf((Application) app).getNextStartedActivity());
    }

    @Test
    public void aServiceNeedingSignInOpensAfterSignInOnly() {
        launchHomeSeenBefore();
        // Signed out, the tap opens sign-in; backing out of sign-in opens no web page.
        tap("waterFee");
        NewLoginActivity login = (NewLoginActivity) runner.next(Duration.ofSeconds(3));
        login.onBackPressed();
        AppRunner.idle(Duration.ofMillis(300));
        assertNull(webPageOpened());

        // After signing in from the second tap, the water fee page (type=0) opens.
        tap("waterFee");
        signIn((NewLoginActivity) runner.next(Duration.ofSeconds(3)), "13800000011", "secret1");
        AppRunner.idle(Duration.ofMillis(300));
        assertEquals(backend.url() + "/app/feature/paservice/#/pay?type=0", webPageOpened());
    }

    @Test
    public void aServiceNeedingCertificationAsksForItAndOpensOnceCertified() {
        launchHomeSeenBefore();
        signedIn("13800000012");
        tap("PASCPay");
        // The certification prompt is a dialog tagged with the fragment's simple name. Close leads
        // nowhere, and confirm routes to /cert/auth/act_new.
        DialogFragment ask = dialog(TMainPageFragment.class.getSimpleName());
        assertEquals("请先完成实名认证取消去实名", textIn(ask.getView()).replace("\n", ""));
        ask.getView().findViewById(com.garneren.lib.widget.R.id.widget_dialog_close).performClick();
        AppRunner.idle(Duration.ofMillis(300));
        assertNull(opened("/cert/auth/act_new"));

        tap("PASCPay");
        dialog(TMainPageFragment.class.getSimpleName()).getView().findViewById(com.garneren.lib.widget.R.id.widget_dialog_confirm).performClick();
        AppRunner.idle(Duration.ofMillis(300));
        assertNotNull(opened("/cert/auth/act_new"));
        // the certification pages (outside this build) certify the user and say so
        UserBaseManager.getInstance().getUser().addCertType("1");
        EventBus.getDefault().post(new CommonEvent("user_certificate_succeed"));
        AppRunner.idle(Duration.ofMillis(300));
        // Once certification is reported, the flow continues to the wallet step and shows the
        // toast asking for a wallet account.
        assertEquals("请先开通电子钱包账户", toastText());
    }

    @Test
    public void eachServiceCellDoesItsAction() throws Exception {
        launchHomeSeenBefore();
        tap("cheJiaPingGu");
        // Signed out, this cell routes to the login page instead of its own.
        assertNotNull(opened("/login/main/act"));
        signedInCertified("13800000013");

        tap("tel");
        // the dial, past the pages the sign-in may have opened
        android.content.Intent dial;
        // Started intents without data are skipped until the dial intent turns up.
        while ((dial = shadowOf((Application) app).getNextStartedActivity()) != null && dial.getData() == null) {
        }
        assertEquals("tel:12345", dial == null ? null : dial.getDataString());
        tap("electricityFee");
        assertEquals(backend.url() + "/app/feature/paservice/#/pay?type=1", webPageOpened());
        tap("cheJiaPingGu");
        assertEquals(backend.url() + "/app/feature/paservice/#/car/chejiapinggu", webPageOpened());
        tap("servicePool");
        assertNotNull(started(ServicePoolTestActivity.class));
        tap("allService");
        Intent more = started(MoreServiceActivity.class);
        // All-services opens with the personal section and the card's 8 default items, the first
        // being "社保查询".
        assertEquals("personal", more.getStringExtra(MoreServiceBuilder.EXTRA_SECTION_TYPE));
        @SuppressWarnings("unchecked")
        List<MoreServiceItem> items = (List<MoreServiceItem>) more.getSerializableExtra(MoreServiceBuilder.EXTRA_SERVICE_ITEMS);
        assertEquals(8, items.size());
        assertEquals("社保查询", items.get(0).title);
        tap("fav_social_security");
        // The favorite goes through /app/web/transfer, with {h5UrlRoot} replaced by the backend
        // URL.
        assertEquals(backend.url() + "/app/feature/social-security/#/", opened("/app/web/transfer").getString("key_url"));

        // the e-card bag (outside this build) plugs in as the manager the calls go to
        List<String> ecardCalls = new ArrayList<>();
        // The proxy records each method name and returns null for all of them.
        EcardManagerImpl.getInstance().init((EcardManagerInter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EcardManagerInter.class}, (proxy, method, args) -> {
                    ecardCalls.add(method.getName());
                    return null;
                }), null);
        try {
            tap("ecard");
        } finally {
            // The singleton's manager field is cleared by reflection, so the proxy does not remain
            // in it after this test.
            Field manager = EcardManagerImpl.class.getDeclaredField("manager");
            manager.setAccessible(true);
            manager.set(EcardManagerImpl.getInstance(), null);
        }
        // Tapping the e-card cell calls init, then refreshEcardList.
        assertEquals(List.of("init", "refreshEcardList"), ecardCalls);
    }

    @Test
    public void searchVoiceWeatherBannerAndNewsTapsOpenTheirPages() {
        backend.content("news:9").add(news("n1", "城市新闻一"));
        launchHomeSeenBefore();
        home.getView().findViewById(R.id.main_page_search).performClick();
        Bundle search = opened("/search/entrance/main");
        // Search carries entranceId "personal_home_page" and no opType; the voice button opens the
        // same route with opType "1".
        assertEquals("personal_home_page", search.getString("entranceId"));
        assertNull(search.getString("opType"));
        home.getView().findViewById(R.id.main_page_voice).performClick();
        assertEquals("1", opened("/search/entrance/main").getString("opType"));
        home.getView().findViewById(R.id.main_page_weather).performClick();
        assertTrue(opened("/weather/detail/main").containsKey("cityName"));

        // The banner cell's first child holds the pages, and tapping the first page opens the
        // nearby affairs map with id "nearby_affair".
        ViewGroup banner = (ViewGroup) ((ViewGroup) viewOf("homeBanner")).getChildAt(0);
        banner.getChildAt(0).performClick();
        AppRunner.idle(Duration.ofMillis(300));
        assertEquals("nearby_affair", opened("/nearby/map/affairMain").getString("id"));

        assertTrue(AppRunner.waitFor(() -> headlines().size() == 1, LOAD));
        ((ViewGroup) ((ViewGroup) viewOf("scrollNews")).getChildAt(0)).getChildAt(0).performClick();
        AppRunner.idle(Duration.ofMillis(300));
        // A headline tap opens the news index page, not the item's detailLink.
        assertEquals(backend.url() + "/app/feature/news/#/index", opened("/app/web/transfer").getString("key_url"));
    }

    @Test
    public void signInSignOutAndSavedServicesRefreshTheCards() {
        homeContent("旧的", "旧");
        launchHomeSeenBefore();
        assertTrue(AppRunner.waitFor(() -> shown("favoriteServices").equals(List.of("旧的社保", "旧的公积金")), LOAD));

        homeContent("新的", "新");
        // Signing in reloads the cards from the new content, and the save event reloads them
        // again.
        signedIn("13800000014");
        assertTrue(AppRunner.waitFor(() -> shown("favoriteServices").equals(List.of("新的社保", "新的公积金")), LOAD));
        assertEquals("个人的一天新个人", textIn(viewOf("onedayOfPersonal")));

        homeContent("存的", "存");
        EventBus.getDefault().post(new CommonEvent("event_save_service_success"));
        assertTrue(AppRunner.waitFor(() -> shown("favoriteServices").equals(List.of("存的社保", "存的公积金")), LOAD));

        backend.content("customerServices").clear();
        UserBaseManager.getInstance().logout();
        // After logout, with no customer services left, the card falls back to its 8 default
        // services.
        assertTrue(AppRunner.waitFor(() -> shown("favoriteServices").size() == 8, LOAD));
        assertEquals("社保查询", shown("favoriteServices").get(0));
    }

    @Test
    public void savingMoreServicesThanTheCardHasCellsShowsThemAll() {
        homeContent("我的", "今天推荐");
        launchHomeSeenBefore();
        assertTrue(AppRunner.waitFor(() -> shown("favoriteServices").equals(List.of("我的社保", "我的公积金")), LOAD));

        backend.content("customerServices").add(service("我的医保", "{h5UrlRoot}/app/feature/medical/#/"));
        EventBus.getDefault().post(new CommonEvent("event_save_service_success"));
        // the extra cell takes the last cell's layout, its id too, so it is read by its place
        assertTrue(AppRunner.waitFor(() -> home.getEngine().findCardById("favoriteServices").getCells().size() == 3, LOAD));
        assertEquals("我的医保", home.getEngine().findCardById("favoriteServices").getCells().get(2).optStringParam("title"));
    }

    @Test
    public void oneDayAnswersArrivingAfterTheMainScreenClosedChangeNothing() {
        homeContent("我的", "今天推荐");
        backend.content("dailyRecommend:personal").add(daily("医保查询", "{h5UrlRoot}/app/feature/medical/#/"));
        launchHomeSeenBefore();
        assertTrue(AppRunner.waitFor(() -> shown("onedayOfPersonalServiceList").equals(List.of("医保查询")), LOAD));
        List<Runnable> held = new ArrayList<>();
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // io-scheduler work is held in a list instead of running, and RxJava's global error
        // handler collects any errors.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(held::add));
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // the page asks again, and its answers come once the main screen is closed
            EventBus.getDefault().post(new CommonEvent("event_save_service_success"));
            runner.closeAll();
            // The handler is cleared first, so scheduleDirect uses the real io scheduler rather
            // than the holding one. The held answers then run against the closed screen, and no
            // error may reach the handler.
            RxJavaPlugins.setIoSchedulerHandler(null);
            held.forEach(Schedulers.io()::scheduleDirect);
            AppRunner.idle(Duration.ofSeconds(2));
            assertEquals(List.of(), errors);
        } finally {
            // Both plugins are global, so they are reset even when an assertion fails.
            RxJavaPlugins.setIoSchedulerHandler(null);
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void theHomeTabSavesTodaysStepsFromTheStepUpdate() {
        launchHomeSeenBefore();
        CommonEvent steps = new CommonEvent("update_my_step");
        // The count arrives as the string "4321" and is stored as the float 4321.
        steps.put("update_step_num", "4321");
        EventBus.getDefault().post(steps);
        assertEquals(4321f, StepStore.getStepCount(app), 0f);
    }
}
