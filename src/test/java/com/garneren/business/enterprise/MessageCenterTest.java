/*
 * Tests for the message center's paging, read marking, item taps and status pages. Messages are
 * seeded on the backend's enterprise before launch. Touch events sent to the refresh layout drive
 * loading more and refreshing, and polling on the adapter's item count waits for each load.
 * Clearing and restoring backend sessions makes one load fail and then lets the retry succeed.
 */
package com.garneren.business.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.enterprise.services.R;
import com.garneren.business.enterprise.services.ui.activity.MessageCenterActivity;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.pingan.smt.host.AppRunner;
import com.garneren.lib.hybrid.nativeability.WebStrategy;

import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.EnterprisePaths;

public class MessageCenterTest extends EnterpriseTest {

    /**
     * Adds messages from the highest id down, so with 13 the list holds m13, m12 … m1 and m13
     * comes first. Even ids get the appeal type, odd ids the policy type, and each is unread. With
     * 0 it only creates the account.
     */
    private EnterprisePaths.Enterprise withMessages(int count) {
        account();
        EnterprisePaths.Enterprise e = backend.enterprise.enterprises.get(COMPANY);
        for (int i = count; i >= 1; i--) {
            Map<String, Object> m = new HashMap<>();
            m.put("id", "m" + i);
            m.put("newsType", i % 2 == 0 ? "企业诉求" : "政策通知");
            m.put("newsContent", "消息 " + i);
            m.put("sendTime", 1700000000000L + i);
            m.put("read", false);
            e.messages.add(m);
        }
        return e;
    }

    private MessageCenterActivity messages() {
        return runner.launch(MessageCenterActivity.class, new Intent(app, MessageCenterActivity.class));
    }

    /**
     * Measures and lays out the list at 1080×1920 so the adapter binds rows and view holders can
     * be found by position.
     */
    private static RecyclerView list(MessageCenterActivity page) {
        RecyclerView list = page.findViewById(R.id.corpor_message_center_act_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Returns 0 while no adapter is set yet, so waitFor can poll before the first load completes.
     */
    private static int rows(MessageCenterActivity page) {
        RecyclerView.Adapter adapter = ((RecyclerView) page.findViewById(R.id.corpor_message_center_act_recycler_view)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * A finger on the list moved from one height to another and lifted.
     */
    private static void pull(View layout, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, (fromY + toY) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 500, toY, 0));
    }

    @Test
    public void pagesLoadOnPullsAreMarkedReadAndATapOpensThePageOfTheirType() {
        EnterprisePaths.Enterprise e = withMessages(13);
        signedInAsEnterprise();
        MessageCenterActivity page = messages();
        // Thirteen messages exist, but the first page holds ten rows.
        waitFor(() -> rows(page) == 10);
        assertEquals(10, rows(page));
        // The backend must end up with every one of the 13 messages flagged read, not only the ten
        // shown.
        waitFor(() -> e.messages.stream().allMatch(m -> Boolean.TRUE.equals(m.get("read"))));
        assertTrue(e.messages.stream().allMatch(m -> Boolean.TRUE.equals(m.get("read"))));

        View refresh = page.findViewById(R.id.corpor_message_center_act_refresh_layout);
        RecyclerView shown = page.findViewById(R.id.corpor_message_center_act_recycler_view);
        // Scrolling to the last row of the first page puts the list at its end, so the upward pull
        // below asks for the next page; idling lets the scroll settle.
        shown.scrollToPosition(9);
        AppRunner.idle(Duration.ofMillis(200));
        int h = refresh.getHeight();
        pull(refresh, h * 0.9f, h * 0.1f);
        waitFor(() -> rows(page) == 13);
        assertEquals(13, rows(page));

        // Removes m1, the last one added, so a refresh still fills a first page of ten from the
        // twelve left.
        e.messages.remove(e.messages.size() - 1);
        shown.scrollToPosition(0);
        AppRunner.idle(Duration.ofMillis(200));
        pull(refresh, h * 0.1f, h * 0.9f);
        waitFor(() -> rows(page) == 10);
        assertEquals(10, rows(page));

        RecyclerView list = list(page);
        // Position 1 holds m12 (m13 is at 0); 12 is even, so its type is the appeal type, and its
        // link opens the appeal detail page for id m12 in the web view.
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("企业诉求", ((TextView) first.findViewById(R.id.item_msg_tv_title)).getText().toString());
        tap(first.findViewById(R.id.item_msg_tv_gotonews));
        Intent opened = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(PascWebviewActivity.class.getName(), opened.getComponent().getClassName());
        WebStrategy strategy = (WebStrategy) opened.getSerializableExtra(PascWebviewActivity.EXTRA_STRATEGY);
        assertEquals(backend.url() + "/app/feature/enterprise-appeal/#/appeal/detail/m12", strategy.url);
    }

    @Test
    public void noMessagesShowTheEmptyPageAndAFailedLoadTheErrorPageWithItsReload() {
        // Zero messages gives the empty page with its text and no reload button.
        EnterprisePaths.Enterprise e = withMessages(0);
        signedInAsEnterprise();
        MessageCenterActivity page = messages();
        waitFor(() -> page.findViewById(R.id.view_container_status) != null
                && page.findViewById(R.id.view_container_status).getVisibility() == View.VISIBLE);
        assertEquals("暂无消息", ((TextView) page.findViewById(R.id.view_container_message)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.view_container_reload).getVisibility());

        // Saves the first session token and its user, then clears all sessions so the next load is
        // rejected and the error page appears.
        List<String> tokens = new java.util.ArrayList<>(backend.enterprise.sessions.keySet());
        String name = backend.enterprise.sessions.get(tokens.get(0));
        backend.enterprise.sessions.clear();
        MessageCenterActivity failed = messages();
        waitFor(() -> failed.findViewById(R.id.view_container_reload) != null
                && failed.findViewById(R.id.view_container_reload).getVisibility() == View.VISIBLE);
        assertEquals("加载失败，点击重试", ((TextView) failed.findViewById(R.id.view_container_message)).getText().toString());

        // Adding one message and restoring the session makes the reload succeed with exactly one
        // row.
        withMessagesAdded(e);
        backend.enterprise.sessions.put(tokens.get(0), name);
        tap(failed.findViewById(R.id.view_container_reload));
        waitFor(() -> rows(failed) == 1);
        assertEquals(1, rows(failed));
        // After a successful reload the content is shown and the status page is hidden.
        assertEquals(View.VISIBLE, failed.findViewById(R.id.corpor_content).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.view_container_status).getVisibility());
    }

    /**
     * Adds a single message with no read key.
     */
    private static void withMessagesAdded(EnterprisePaths.Enterprise e) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", "m1");
        m.put("newsType", "企业合作");
        m.put("newsContent", "合作邀请");
        m.put("sendTime", 1700000000000L);
        e.messages.add(m);
    }
}
