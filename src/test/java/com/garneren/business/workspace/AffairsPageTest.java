/*
 * Tests the affairs tab of MainActivity, opened through the bottom tab. The tab shows a banner
 * card fed by the backend's "banner:bannerNearby" content, and a toolbar whose background alpha
 * and title follow the list's scroll. Banners persist across restarts. A start with the server
 * down keeps the last ones, a later scroll loads again, and a fetch that returns none empties the
 * card. bannerCount walks the list for the first shown BannerView and reads its ViewPager
 * adapter's page count.
 */
package com.garneren.business.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.business.workspace.widget.BannerView;
import com.pingan.smt.R;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.Backend;

// a phone screen, on which the banner card shows below the header
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AffairsPageTest extends AppTest {

    private MainActivity main;
    private AffairsPageFragment page;

    /**
     * Each name becomes the banner's id, picture name and a .png URL on the backend. Calls add to
     * the existing list.
     */
    private void banners(String... names) {
        for (String name : names) {
            Map<String, Object> banner = new HashMap<>();
            banner.put("id", name);
            banner.put("picName", name);
            banner.put("picUrl", backend.url() + "/" + name + ".png");
            backend.content("banner:bannerNearby").add(banner);
        }
    }

    /**
     * Taps the affairs item of the hotseat, as a person does.
     */
    private void openAffairsTab() {
        main = runner.launch(MainActivity.class, new Intent(app, MainActivity.class));
        AppRunner.idle(Duration.ofMillis(500));
        ViewGroup hotseat = main.findViewById(R.id.home_bottom_tab);
        hotseat.getChildAt(MainActivity.TAB_AFFAIRS).performClick();
        AppRunner.idle(Duration.ofMillis(500));
        // The fragment is looked up by tag, and isVisible confirms the tab actually switched.
        page = (AffairsPageFragment) main.getSupportFragmentManager().findFragmentByTag("AffairsPageFragment");
        assertTrue(page.isVisible());
        // the page's cards come from its config, read in the background
        assertTrue(AppRunner.waitFor(() -> page.configurableRecyclerView.getAdapter() != null
                && page.configurableRecyclerView.getAdapter().getItemCount() > 3, Duration.ofSeconds(5)));
    }

    /**
     * The pages of the banner card, -1 while the card is not drawn.
     */
    private int bannerCount() {
        BannerView banner = find(page.configurableRecyclerView, BannerView.class);
        // -1 means no banner view is shown, which is distinct from a drawn card with 0 pages.
        return banner == null ? -1 : find(banner, ViewPager.class).getAdapter().getCount();
    }

    private boolean showsBanners(int count) {
        return AppRunner.waitFor(() -> bannerCount() == count, Duration.ofSeconds(5));
    }

    private View toolbar() {
        return page.getView().findViewById(R.id.mine_page_toolBar);
    }

    private String title() {
        return ((TextView) page.getView().findViewById(R.id.real_user_name)).getText().toString();
    }

    private void scrollBy(int dy) {
        page.configurableRecyclerView.scrollBy(0, dy);
        AppRunner.idle(Duration.ofMillis(200));
    }

    @Test
    public void affairsTabShowsTheNearbyBannersAndItsToolbarFadesInOnScroll() {
        banners("hall", "tax");
        installedBefore();
        openAffairsTab();
        assertTrue(showsBanners(2));
        assertEquals(0, toolbar().getBackground().getAlpha());
        assertEquals("", title());

        // Three toolbar heights is past full opacity, so the alpha reaches 255, the title shows
        // and the settings icon turns selected.
        scrollBy(toolbar().getHeight() * 3);
        assertEquals(255, toolbar().getBackground().getAlpha());
        assertEquals("政务", title());
        assertTrue(page.getView().findViewById(R.id.personal_center_settings).isSelected());
    }

    @Test
    public void toolbarAlphaIsTheShareOfItsHeightScrolledAndTheTitleShowsFrom200() {
        installedBefore();
        openAffairsTab();
        int height = toolbar().getHeight();
        scrollBy(height / 2);
        // Alpha is the distance scrolled times 255 over the toolbar height, truncated. With a
        // height of 112, half is 56 and 56*255/112 = 127.5, giving 127, and the title is still
        // empty.
        assertEquals((int) (height / 2 * 255.0 / height), toolbar().getBackground().getAlpha());
        assertEquals("", title());

        scrollBy(height * 2 / 5);
        // With a height of 112, 2/5 is 44, so the scroll totals 100 and 100*255/112 = 227.7,
        // giving 227, and the title now shows.
        assertEquals((int) ((height / 2 + height * 2 / 5) * 255.0 / height), toolbar().getBackground().getAlpha());
        assertEquals("政务", title());

        // Scrolling up by a full height passes the top, so the list rests at the start and the
        // alpha is 0.
        scrollBy(-height);
        assertEquals(0, toolbar().getBackground().getAlpha());
        assertEquals("", title());
        assertFalse(page.getView().findViewById(R.id.personal_center_settings).isSelected());
    }

    @Test
    public void failedFetchKeepsTheCachedBannersAndTheCardLoadsAgainOnTheNextScroll() throws Exception {
        banners("hall");
        installedBefore();
        openAffairsTab();
        assertTrue(showsBanners(1));

        // the next start finds the server unreachable
        runner.closeAll();
        String url = backend.url();
        backend.stop();
        // The new runner is pointed at the old URL, where nothing answers now, so this start's
        // fetch fails.
        System.setProperty("smt.backend", url);
        runner = new AppRunner();
        openAffairsTab();
        AppRunner.idle(Duration.ofSeconds(2));
        // The cached single banner is still shown.
        assertEquals(1, bannerCount());

        // A fresh backend serves three banners, and a one-pixel scroll is enough to make the card
        // load again.
        backend = Backend.start();
        banners("hall", "tax", "car");
        scrollBy(1);
        assertTrue(showsBanners(3));
    }

    @Test
    public void fetchedBannersReplaceTheCachedOnesEvenWhenNoneAreLeft() {
        banners("hall", "tax");
        installedBefore();
        openAffairsTab();
        assertTrue(showsBanners(2));

        runner.closeAll();
        backend.content("banner:bannerNearby").clear();
        backend.requests.clear();
        runner = new AppRunner();
        openAffairsTab();
        // Waiting for the banner request itself ensures the 0 below comes from an answered fetch,
        // not from one that has not finished.
        assertTrue(AppRunner.waitFor(() -> backend.requests.contains("POST /api/platform/banner/queryBannerList"), Duration.ofSeconds(5)));
        AppRunner.idle(Duration.ofSeconds(1));
        assertEquals(0, bannerCount());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search. A hidden match is skipped, but its children are still searched.
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
