/*
 * Drives the app's life tab under Robolectric on a phone-sized screen and checks the top-news
 * cells, what a tap opens and which reads it records. Each test seeds the fake backend's news
 * column or the local search-source table, then calls openLifeTab, which sets main and page;
 * newsTitles, showsNews and tapNews read those fields, so openLifeTab must run first. Views are
 * found by walking the view tree with views, and reads are checked by querying the DBFlow tables
 * directly.
 */
package com.garneren.business.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garneren.bussnesscommon.service.NewReadBean;
import com.garneren.bussnesscommon.service.ServiceReadBean;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.search.db.SearchSourceItem;
import com.google.gson.Gson;
import com.pingan.smt.R;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.ui.activity.MainActivity;
import com.pingan.smt.view.LifeTopNewsView;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// a phone screen
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LifePageTest extends AppTest {

    private MainActivity main;
    private TLifePageFragment page;

    /**
     * News 1..count of the column the life page shows (44), newest first.
     */
    private void news(int count) {
        for (int i = 1; i <= count; i++) {
            Map<String, Object> news = new HashMap<>();
            news.put("id", "n" + i);
            news.put("title", "资讯" + i);
            news.put("source", "市政府");
            news.put("issueDate", "2026-12-0" + i + " 10:00:00");
            news.put("detailLink", "https://news.example/" + i);
            backend.content("news:44").add(news);
        }
    }

    /**
     * Taps the life item of the hotseat, as a person does.
     */
    private void openLifeTab() {
        main = runner.launch(MainActivity.class, new Intent(app, MainActivity.class));
        AppRunner.idle(Duration.ofMillis(500));
        ViewGroup hotseat = main.findViewById(R.id.home_bottom_tab);
        // The hotseat child is picked by the MainActivity.TAB_LIFE index, so the children must
        // stay in tab order; performClick runs the same listener a finger would.
        hotseat.getChildAt(MainActivity.TAB_LIFE).performClick();
        AppRunner.idle(Duration.ofMillis(500));
        page = (TLifePageFragment) main.getSupportFragmentManager().findFragmentByTag("TLifePageFragment");
        assertTrue(page.isVisible());
    }

    /**
     * The titles of the news cells, scrolled into view.
     */
    private List<String> newsTitles() {
        // RecyclerView creates views only for positions in sight, so scrolling to the last item
        // makes the news cells exist before their titles are read.
        page.configurableRecyclerView.scrollToPosition(page.getItemCount() - 1);
        AppRunner.idle(Duration.ofMillis(100));
        List<String> titles = new ArrayList<>();
        for (View news : views(page.configurableRecyclerView, LifeTopNewsView.class, new ArrayList<>())) {
            titles.add(((TextView) news.findViewById(R.id.newscenter_list_item_title)).getText().toString());
        }
        return titles;
    }

    private boolean showsNews(String... titles) {
        // Polls until the titles equal the list exactly, in order and in count, so seeding seven
        // news and expecting five proves only five are shown.
        return AppRunner.waitFor(() -> Arrays.asList(titles).equals(newsTitles()), Duration.ofSeconds(5));
    }

    private void tapNews(String title) {
        for (View news : views(page.configurableRecyclerView, LifeTopNewsView.class, new ArrayList<>())) {
            // The first cell with a matching title is used, and the click goes to its container
            // view rather than the title text.
            if (title.contentEquals(((TextView) news.findViewById(R.id.newscenter_list_item_title)).getText())) {
                news.findViewById(R.id.ll_cell_life_news_container).performClick();
                return;
            }
        }
        throw new AssertionError("no news " + title);
    }

    private static String openedUrl(Activity web) {
        assertTrue(web instanceof PascWebviewActivity);
        // The opened address arrives as a serialized WebStrategy extra on the intent that started
        // the web page.
        return ((WebStrategy) web.getIntent().getSerializableExtra(PascWebviewActivity.EXTRA_STRATEGY)).url;
    }

    @Test
    public void lifeTabShowsTheTopNewsOfItsColumnAndATapRecordsAndOpensOne() {
        news(7);
        installedBefore();
        signedIn("13800000003");
        openLifeTab();
        assertTrue(showsNews("资讯1", "资讯2", "资讯3", "资讯4", "资讯5"));

        tapNews("资讯2");
        assertEquals("https://news.example/2", openedUrl(runner.next(Duration.ofSeconds(3))));
        // The wait's result is ignored; the size check below is what fails if no read is written
        // within three seconds.
        AppRunner.waitFor(() -> SQLite.select().from(NewReadBean.class).queryList().size() > 0, Duration.ofSeconds(3));
        List<NewReadBean> reads = SQLite.select().from(NewReadBean.class).queryList();
        assertEquals(1, reads.size());
        assertEquals("资讯2", reads.get(0).title);
        assertEquals("https://news.example/2", reads.get(0).link);
        assertEquals(AppProxy.getInstance().getUserManager().getUserId(), reads.get(0).userID);
    }

    @Test
    public void aGuestsTapOpensTheNewsWithoutRecordingIt() {
        news(2);
        installedBefore();
        openLifeTab();
        assertTrue(showsNews("资讯1", "资讯2"));

        tapNews("资讯1");
        assertEquals("https://news.example/1", openedUrl(runner.next(Duration.ofSeconds(3))));
        // Half a second of idling gives any write a chance to land before the table is asserted
        // empty.
        AppRunner.idle(Duration.ofMillis(500));
        assertEquals(0, SQLite.select().from(NewReadBean.class).queryList().size());
    }

    @Test
    public void theCachedNewsStayWhenTheFetchBringsNone() {
        news(3);
        installedBefore();
        openLifeTab();
        assertTrue(showsNews("资讯1", "资讯2", "资讯3"));

        // Closing every activity, clearing the column and the request log and starting a new
        // runner gives a cold start whose fetch returns no news, so only the copy kept from the
        // first visit can fill the list.
        runner.closeAll();
        backend.content("news:44").clear();
        backend.requests.clear();
        runner = new AppRunner();
        openLifeTab();
        // Seeing the column request proves the empty fetch was made; the extra second lets its
        // response be handled before the titles are compared.
        assertTrue(AppRunner.waitFor(() -> backend.requests.contains("POST /api/app/news/columnNews"), Duration.ofSeconds(5)));
        AppRunner.idle(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("资讯1", "资讯2", "资讯3"), newsTitles());
    }

    /**
     * A tap on a service cell is recorded as a read of the search source of the life entrance
     * ("1") that links to the same page.
     */
    @Test
    public void aServiceTapIsRecordedUnderTheLifeSearchSourceOfItsLink() {
        // w1 (entrance "1") and w2 (entrance "2") share this link while e1 has another, so
        // recording w1 shows that both link and entrance are matched.
        String water = "{h5UrlRoot}/app/feature/paservice/#/pay?type=0";
        searchSource("e1", "电费缴纳", "1", "{h5UrlRoot}/app/feature/paservice/#/pay?type=1");
        searchSource("w1", "水费缴纳", "1", water);
        searchSource("w2", "水费（政务）", "2", water);
        installedBefore();
        openLifeTab();
        // The exact text "水费" is the cell's label, not a source name; the loop climbs to the first
        // ancestor that has a click listener.
        View cell = viewWithText(page.configurableRecyclerView, "水费");
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        AppRunner.waitFor(() -> SQLite.select().from(ServiceReadBean.class).queryList().size() > 0, Duration.ofSeconds(3));
        List<ServiceReadBean> reads = SQLite.select().from(ServiceReadBean.class).queryList();
        assertEquals(1, reads.size());
        assertEquals("水费缴纳", reads.get(0).title);
        assertEquals("1", reads.get(0).type);
        assertEquals(water, reads.get(0).link);
    }

    private static void searchSource(String id, String name, String entranceLocation, String url) {
        SearchSourceItem item = new SearchSourceItem();
        item.id = id;
        item.name = name;
        item.entranceLocation = entranceLocation;
        Map<String, String> h5 = new HashMap<>();
        h5.put("productionURL", url);
        Map<String, String> content = new HashMap<>();
        // H5Info holds a JSON string inside the JSON: for url U, jsonContent becomes
        // {"H5Info":"{\"productionURL\":\"U\"}"}.
        content.put("H5Info", new Gson().toJson(h5));
        item.jsonContent = new Gson().toJson(content);
        item.save();
    }

    /**
     * Depth-first, children in index order; a matching view is collected and its own children are
     * not searched. The list passed in is filled and returned.
     */
    private static <T extends View> List<T> views(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
        return into;
    }

    private static View viewWithText(View view, String text) {
        for (TextView t : views(view, TextView.class, new ArrayList<>())) {
            // contentEquals compares the whole text, so a label that merely contains the text does
            // not match.
            if (text.contentEquals(t.getText())) {
                return t;
            }
        }
        throw new AssertionError("no " + text);
    }
}
