/*
 * Drives the e-card bag through EcardManagerImpl against the test backend inherited from
 * PersonalTest, whose bound-card lists, kept per mobile number, feed the card views. The first
 * test shows the top view in a FrameLayout, refreshes it after the backend list changes and taps
 * two cards, recording every callback in a Shown. It expects the card not taken to open the e-card
 * list route, which ShadowARouter captures. The second test checks refusal without certification
 * or cards, and the web page's face-check gate. The third swaps in an instance that was never
 * initialised and expects calls only to log "PascEcardManager not init".
 */
package com.garneren.lib.ecardbag.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.garneren.business.user.PersonalTest;
import com.garneren.lib.ecardbag.EcardManager;
import com.pingan.smt.host.ShadowARouter;
import com.pingan.smt.service.WebPageHandler;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ShadowARouter records navigations as Postcards; the arouter launcher package is instrumented so
 * the shadow can apply to it.
 */
@Config(shadows = ShadowARouter.class, instrumentedPackages = "com.alibaba.android.arouter.launcher")
public class EcardManagerImplTest extends PersonalTest {

    /**
     * Records what the card view callback hears; accept takes the cards named in taken.
     */
    private static class Shown implements EcardManagerInter.EcardSelectCallback {
        /**
         * Callbacks in arrival order, as "show", "tap:<id>" or "error:<code>"; the tests compare
         * the whole list.
         */
        final List<String> got = new ArrayList<>();
        final List<String> taken = new ArrayList<>();

        public void onShow() { got.add("show"); }
        /**
         * Answers true only for IDs listed in taken, so a test chooses per card which taps the
         * host claims.
         */
        public boolean accept(EcardItem item) { got.add("tap:" + item.getEcardID()); return taken.contains(item.getEcardID()); }
        public void onError(int code, String msg) { got.add("error:" + code); }
    }

    private void bound(String mobile, String... identifiers) {
        // computeIfAbsent keeps earlier cards for the same mobile. Each card's name is its
        // identifier plus 证, the text the views show, so "a" becomes "a证".
        List<Map<String, Object>> cards = backend.certs.boundCards.computeIfAbsent(mobile, m -> new CopyOnWriteArrayList<>());
        for (String identifier : identifiers) {
            Map<String, Object> card = new HashMap<>();
            card.put("identifier", identifier);
            card.put("name", identifier + "证");
            cards.add(card);
        }
    }

    private static List<String> names(ViewGroup container) {
        // The container's first child holds one TextView per card; their texts come back in view
        // order.
        ViewGroup cards = (ViewGroup) container.getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            names.add(((TextView) cards.getChildAt(i)).getText().toString());
        }
        return names;
    }

    @Test
    public void theAppsCardBagShowsTheFirstCardsRefreshesThemAndOpensTheTappedOne() {
        certifiedAs("13800000050", "张三", "110101199003071233");
        bound("13800000050", "a", "b", "c", "d");
        Activity host = runner.launch(Activity.class, new Intent());
        FrameLayout container = new FrameLayout(host);
        Shown shown = new Shown();
        EcardManagerInter bag = EcardManagerImpl.getInstance();
        bag.showEcardView(host, container, EcardManagerInter.ADD_ECARD_VIEW_LIST_TYPE.TYPE_SIMPLE_TOP_VIEW, shown);
        // The view loads asynchronously, so reading the cards waits for the first callback.
        waitFor(() -> !shown.got.isEmpty());
        assertEquals(List.of("show"), shown.got);
        // Four cards are bound but only three show, matching the maximum of 3 that the last test
        // reads from getConfig.
        assertEquals(List.of("a证", "b证", "c证"), names(container));

        // Removing "a" at the backend and refreshing moves the window to b, c, d; this refresh
        // also adds the second "show" to got.
        backend.certs.boundCards.get("13800000050").remove(0);
        List<String> updates = new ArrayList<>();
        bag.refreshEcardList(null, () -> updates.add("updated"));
        waitFor(() -> !updates.isEmpty());
        assertEquals(List.of("b证", "c证", "d证"), names(container));

        shown.taken.add("b");
        tap(((ViewGroup) container.getChildAt(0)).getChildAt(0));
        // Clearing after the tap on b leaves only what the tap on c opens to be checked.
        ShadowARouter.opened.clear();
        tap(((ViewGroup) container.getChildAt(0)).getChildAt(1));
        // The tapped card's identifier reaches the list screen as the ecardId extra.
        Postcard opened = ShadowARouter.last("/ecard/list/main");
        assertEquals("c", opened.getExtras().getString("ecardId"));
        assertEquals(List.of("show", "show", "tap:b", "tap:c"), shown.got);

        bag.destroy();
        // destroy takes the card views back out of the host's container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void withoutCardsOrCertificationTheViewIsRefusedAndTheFaceGateUsesTheConfig() {
        // First a signed-in user without certification, then a certified user with no bound cards.
        // Both attempts end in onError with code -2, and neither shows.
        signedIn("13800000051");
        Activity host = runner.launch(Activity.class, new Intent());
        Shown shown = new Shown();
        EcardManagerImpl.getInstance().showEcardView(host, new FrameLayout(host),
                EcardManagerInter.ADD_ECARD_VIEW_LIST_TYPE.TYPE_SIMPLE_TOP_VIEW, shown);
        certifiedAs("13800000052", "李四", "110101198802024527");
        EcardManagerImpl.getInstance().showEcardView(host, new FrameLayout(host),
                EcardManagerInter.ADD_ECARD_VIEW_LIST_TYPE.TYPE_SIMPLE_TOP_VIEW, shown);
        // Both requests answer asynchronously, so the check waits until two callbacks are in.
        waitFor(() -> shown.got.size() == 2);
        assertEquals(List.of("error:-2", "error:-2"), shown.got);

        // the web page's e-card gate asks for the face check under the bag's config
        Map<String, String> params = new HashMap<>();
        // These parameters make the web page handler take the e-card path; the test expects a
        // navigation to the face-check route.
        params.put("needCert", "true");
        params.put("onClickMyEcard", "1");
        new WebPageHandler().handle(host, "https://app.portal.example/ecard", params);
        assertNotNull(ShadowARouter.last("/user/face/check"));
    }

    @Test
    public void beforeInitEveryCallIsOnlyLogged() throws Exception {
        // The private constructor builds a second instance, which is placed in
        // InstanceHolder.INSTANCE, so getInstance returns an object whose init was never called.
        Constructor<EcardManagerImpl> constructor = EcardManagerImpl.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        EcardManagerImpl.InstanceHolder.INSTANCE = constructor.newInstance();
        EcardManagerInter bag = EcardManagerImpl.getInstance();
        // Clearing first means only the calls below are counted.
        ShadowLog.clear();
        List<String> updates = new ArrayList<>();
        Shown shown = new Shown();
        FrameLayout container = new FrameLayout(app);
        bag.refreshEcardList(null, () -> updates.add("updated"));
        bag.openEcardBag(null, () -> updates.add("opened"));
        bag.showEcardView(app, container, EcardManagerInter.ADD_ECARD_VIEW_LIST_TYPE.TYPE_SIMPLE_CENTER_VIEW, shown);
        assertNull(bag.getEcardIdListener());
        bag.destroy();
        assertNull(bag.getConfig());
        // Six calls are made and exactly five of them log the message. No callback runs, no update
        // is reported and no view is added.
        long logged = ShadowLog.getLogsForTag("EcardManagerImpl").stream()
                .filter(log -> "PascEcardManager not init".equals(log.msg)).count();
        assertEquals(5, logged);
        assertTrue(updates.isEmpty() && shown.got.isEmpty() && container.getChildCount() == 0);

        // After init with EcardManager's instance and a null second argument, a config with
        // maxCount 3 and an ID listener both exist.
        bag.init(EcardManager.getInstance(), null);
        assertEquals(3, bag.getConfig().getMaxCount());
        assertNotNull(bag.getEcardIdListener());
    }
}
