/*
 * Robolectric test of the enterprise read-history screen. Three read records are saved: the
 * signed-in enterprise's own enterprise read, a personal read and another company's enterprise
 * read. The screen must list only the first, and a long press followed by the dialog's second
 * option deletes it. That hides the content and leaves two rows in the table.
 */
package com.pingan.smt.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.enterprise.EnterpriseTest;
import com.garneren.business.enterprise.services.user.SessionManager;
import com.garneren.bussnesscommon.service.NewReadBean;
import com.garneren.bussnesscommon.service.ReadRecordManager;
import com.pingan.smt.R;
import com.pingan.smt.host.AppRunner;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LegalReadHistoryTest extends EnterpriseTest {

    private static void read(String userId, String title, String type) {
        NewReadBean bean = new NewReadBean();
        bean.userID = userId;
        bean.title = title;
        // The id is the title, so each test record is distinct.
        bean.id = title;
        bean.link = "https://h5.example/" + title.length();
        bean.type = type;
        int before = SQLite.select().from(NewReadBean.class).queryList().size();
        ReadRecordManager.getInstance().saveNewRead(bean);
        // Waits until the table holds more rows than before the save, so later reads see this
        // record.
        AppRunner.waitFor(() -> SQLite.select().from(NewReadBean.class).queryList().size() > before, Duration.ofSeconds(3));
    }

    private static RecyclerView list(android.app.Activity page) {
        RecyclerView list = page.findViewById(R.id.news_read_list_act_rlv);
        // Measuring and laying out the list at 1080x1920 makes the RecyclerView create its child
        // views; without this, getChildCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void theEnterpriseSeesItsOwnEnterpriseReadsAndDeletesOne() {
        account();
        signedInAsEnterprise();
        String me = SessionManager.getInstance().getUserId();
        read(me, "企业政策", "enterprise");
        read(me, "个人新闻", null);
        read("another-company", "别家政策", "enterprise");

        LegalPersonReadHistoryActivity page = runner.launch(LegalPersonReadHistoryActivity.class, new Intent(app, LegalPersonReadHistoryActivity.class));
        // list() lays the list out again on each poll, so rows bound after the data loads are
        // counted.
        assertTrue(AppRunner.waitFor(() -> list(page).getChildCount() == 1, Duration.ofSeconds(3)));
        assertEquals("企业政策", ((TextView) list(page).getChildAt(0).findViewById(R.id.item_news_read_act_title)).getText().toString());

        list(page).getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.corpor_news_read_list_actcorpor_content).getVisibility());
        // Three records were saved and one was deleted, so two remain.
        assertEquals(2, SQLite.select().from(NewReadBean.class).queryList().size());
    }
}
