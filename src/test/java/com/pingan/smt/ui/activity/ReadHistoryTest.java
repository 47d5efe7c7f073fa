/*
 * Tests the news and service reading-history screens against records saved through
 * ReadRecordManager into the DBFlow tables. The read and used helpers each save one record and
 * then wait until its table grows, so the data is in place before a page is launched. The list
 * helper lays out the history RecyclerView at a fixed 1080×1920 so its rows exist as children, and
 * title reads one row's text. Each test then checks which rows appear and in what order, what a
 * tap opens, and what a long press followed by confirming does to the list and the table.
 */
package com.pingan.smt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.garneren.business.mine.activity.MeProfileActivity;
import com.garneren.bussnesscommon.service.NewReadBean;
import com.garneren.bussnesscommon.service.ReadRecordManager;
import com.garneren.bussnesscommon.service.ServiceReadBean;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.pingan.smt.R;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.host.ShadowARouter;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * ShadowARouter stands in for ARouter's launcher, and that package must be instrumented for the
 * shadow to apply; the service test reads the routed Postcard back through it.
 */
@Config(shadows = ShadowARouter.class, instrumentedPackages = "com.alibaba.android.arouter.launcher")
public class ReadHistoryTest extends AppTest {

    private static void read(String userId, String title, String link, String type) {
        // records are ordered by the time they are saved, in milliseconds
        try {
            // Five milliseconds puts consecutive saves in different milliseconds, so the
            // newest-first order the tests assert does not depend on timing.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // Rethrown unchecked so the helper needs no throws clause.
            throw new IllegalStateException(e);
        }
        NewReadBean bean = new NewReadBean();
        bean.userID = userId;
        bean.title = title;
        bean.link = link;
        bean.type = type;
        bean.id = title;
        // The count taken before the save lets the wait below tell when this record has landed,
        // even if the table already holds rows from earlier calls.
        int before = stored().size();
        ReadRecordManager.getInstance().saveNewRead(bean);
        // The save can finish after the call returns, so the helper polls for up to three seconds
        // before the next step reads the table.
        AppRunner.waitFor(() -> stored().size() > before, Duration.ofSeconds(3));
    }

    private static void used(String userId, String title, String type, String content) {
        ServiceReadBean bean = new ServiceReadBean();
        bean.userID = userId;
        bean.title = title;
        bean.type = type;
        bean.icon = "";
        bean.content = content;
        bean.id = title;
        // Same before-and-after pattern as read, on the service table; content holds the JSON that
        // the tap test later follows.
        int before = SQLite.select().from(ServiceReadBean.class).queryList().size();
        ReadRecordManager.getInstance().saveServiceRead(bean);
        AppRunner.waitFor(() -> SQLite.select().from(ServiceReadBean.class).queryList().size() > before, Duration.ofSeconds(3));
    }

    private static RecyclerView list(android.app.Activity page) {
        RecyclerView list = page.findViewById(R.id.news_read_list_act_rlv);
        // Measuring and laying out with exact sizes makes the RecyclerView create its child views,
        // so getChildCount and getChildAt see the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String title(RecyclerView list, int row) {
        // row is a position among the laid-out children, counted from the top.
        return ((TextView) list.getChildAt(row).findViewById(R.id.item_news_read_act_title)).getText().toString();
    }

    private static List<NewReadBean> stored() {
        // Returns every news record in the table, whatever its user or type.
        return SQLite.select().from(NewReadBean.class).queryList();
    }

    @Test
    public void newsReadHistoryListsTheUsersNewsDeletesOnLongPressAndOpensOnTap() {
        signedIn("13800000071");
        String me = AppProxy.getInstance().getUserManager().getUserId();
        // Four records: two for this user with no type, one for another user, and one typed
        // enterprise, so only the first two should reach the list.
        read(me, "医保新政", "https://h5.example/news/1", null);
        // This link has no scheme; the tap check below shows how the page completes it.
        read(me, "公积金调整", "h5.example/news/2", null);
        read("someone-else", "别人的新闻", "https://h5.example/news/3", null);
        read(me, "企业政策", "https://h5.example/news/4", "enterprise");

        NewsReadHistoryActivity page = runner.launch(NewsReadHistoryActivity.class, new Intent(app, NewsReadHistoryActivity.class));
        // The page may fill its list after launch, so the row count is polled rather than read
        // once.
        assertTrue(AppRunner.waitFor(() -> list(page).getChildCount() == 2, Duration.ofSeconds(3)));
        RecyclerView list = list(page);
        // Newest first: 公积金调整 was saved after 医保新政 and so is row 0.
        assertEquals("公积金调整", title(list, 0));
        assertEquals("医保新政", title(list, 1));

        list.getChildAt(0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PascWebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.example/news/2", ((WebStrategy) web.getSerializableExtra(PascWebviewActivity.EXTRA_STRATEGY)).url);

        // A long press opens a dialog; its tv_second view confirms the delete.
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
        assertEquals("删除成功", toastText());
        assertEquals(1, list(page).getChildCount());
        assertEquals("医保新政", title(list(page), 0));
        // Four saved minus the one deleted leaves 3, so the other user's row and the enterprise
        // row stay in the table.
        assertEquals(3, stored().size());

        list(page).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
        // After the last row is deleted, the view with this id is expected to be hidden.
        View empty = page.findViewById(R.id.corpor_news_read_list_actcorpor_content);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void serviceHistoryListsTheServicesOfItsTypeAndOpensTheServiceOnTap() {
        signedIn("13800000072");
        String me = AppProxy.getInstance().getUserManager().getUserId();
        // Types 1, 2 and 1: launching with type 1 should list only 公积金查询 and 我的资料.
        used(me, "公积金查询", "1", "{\"H5Info\":{\"productionURL\":\"{h5UrlRoot}/app/feature/housing-fund/#/\"},\"needLogin\":true}");
        used(me, "违章查询", "2", "{\"nativePage\":\"/car/break/main\"}");
        used(me, "我的资料", "1", "{\"nativePage\":\"/mine/profile/main\"}");

        ReadServiceHistoryActivity page = runner.launch(ReadServiceHistoryActivity.class,
                new Intent(app, ReadServiceHistoryActivity.class).putExtra("type", "1"));
        assertTrue(AppRunner.waitFor(() -> list(page).getChildCount() == 2, Duration.ofSeconds(3)));
        // 我的资料 was used last, so it is row 0.
        assertEquals("我的资料", title(list(page), 0));
        assertEquals("公积金查询", title(list(page), 1));

        list(page).getChildAt(0).performClick();
        // A content with nativePage opens that native page; /mine/profile/main leads to
        // MeProfileActivity.
        assertTrue(runner.next(Duration.ofSeconds(2)) instanceof MeProfileActivity);

        // An H5Info content goes through the /app/web/transfer route with {h5UrlRoot} replaced by
        // the app's H5 host, and needLogin passed on as the string "true".
        list(page).getChildAt(1).performClick();
        Postcard web = ShadowARouter.last("/app/web/transfer");
        assertEquals(AppProxy.getInstance().getH5Host() + "/app/feature/housing-fund/#/", web.getExtras().getString("key_url"));
        assertEquals("true", web.getExtras().getString("needLogin"));
    }

    @Test
    public void twoReadsSavedInTheSameMillisecondAreBothKept() {
        // made one right after the other, within the same millisecond
        NewReadBean first = new NewReadBean();
        NewReadBean second = new NewReadBean();
        first.title = "医保新政";
        first.link = "https://h5.example/news/1";
        second.title = "公积金调整";
        second.link = "https://h5.example/news/2";
        // No sleep between these saves, so both get the same save time, and no userID is set.
        ReadRecordManager.getInstance().saveNewRead(first);
        ReadRecordManager.getInstance().saveNewRead(second);
        AppRunner.waitFor(() -> stored().size() == 2, Duration.ofSeconds(3));
        // The wait above does not fail on timeout; this assertion is the one that checks both
        // records are kept.
        assertEquals(2, stored().size());
    }
}
