/*
 * Tests for the enterprise main screen's two tabs, driven through the launch index extra. Backend
 * messages, news and policies are seeded, the screen is launched, and polling waits for the
 * asynchronous loads before asserting. One test covers the signed-in home and center tabs. The
 * other starts signed out, signs in from the center header's prompt, and checks that the center
 * refreshes in place. The static helpers find the shown fragment, search the window for the header
 * view and read row titles, and each returns null or throws when its view is missing.
 */
package com.garneren.business.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.enterprise.services.R;
import com.garneren.business.enterprise.services.ui.activity.LegalPersonLoginActivity;
import com.garneren.business.enterprise.services.ui.activity.MainCompanyActivity;
import com.garneren.business.enterprise.services.ui.activity.MessageCenterActivity;
import com.garneren.business.enterprise.services.ui.activity.SettingActivity;
import com.garneren.business.enterprise.services.ui.fragment.CompanyCenterFragment;
import com.garneren.business.enterprise.services.ui.fragment.CompanyHomeFragment;
import com.garneren.business.enterprise.services.ui.view.CompanyCenterTopheaderView;

import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class MainCompanyTest extends EnterpriseTest {

    /**
     * Builds a news or policy entry with only the id and title keys, in the shape the backend
     * lists hold.
     */
    private static Map<String, Object> item(String id, String title) {
        Map<String, Object> item = new HashMap<>();
        item.put("id", id);
        item.put("title", title);
        return item;
    }

    /**
     * Builds a message with a fixed type, content and send time. Only the read flag varies, and
     * the first test relies on it: one unread and one read message must give the label "消息(1)".
     */
    private static Map<String, Object> message(String id, boolean read) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        m.put("newsType", "企业诉求");
        m.put("newsContent", "诉求 " + id + " 已受理");
        m.put("sendTime", 1700000000000L);
        m.put("read", read);
        return m;
    }

    /**
     * The "index" extra picks the tab: the tests use 0 for the home fragment and 1 for the company
     * center.
     */
    private MainCompanyActivity home(int index) {
        return runner.launch(MainCompanyActivity.class, new Intent(app, MainCompanyActivity.class).putExtra("index", index));
    }

    /**
     * Fragments are looked up by a tag equal to the class's simple name. Returning null when the
     * fragment is absent or not yet visible lets waitFor poll on it.
     */
    private static Fragment shown(MainCompanyActivity main, Class<? extends Fragment> page) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(page.getSimpleName());
        return f != null && f.isVisible() ? f : null;
    }

    /**
     * Searches the view tree depth-first and returns the first header found, or null. The header
     * sits somewhere inside the fragment's layout, so a plain findViewById on one id would not
     * reach it.
     */
    private static CompanyCenterTopheaderView header(View view) {
        if (view instanceof CompanyCenterTopheaderView) {
            return (CompanyCenterTopheaderView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CompanyCenterTopheaderView found = header(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Finds the row by id, then its inner title view from the common library, and reads its text.
     * It throws if either view is missing, so callers check the header for null first.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id).findViewById(com.garneren.bussnesscommon.R.id.titleView)).getText().toString();
    }

    @Test
    public void theHomeTabShowsMessagesNewsAndPoliciesAndTheCenterTabTheEnterprise() {
        account();
        backend.enterprise.enterprises.get(COMPANY).messages.add(message("m2", false));
        backend.enterprise.enterprises.get(COMPANY).messages.add(message("m1", true));
        backend.enterprise.news().add(item("n1", "高新企业认定工作启动"));
        backend.enterprise.policies().add(item("p1", "2024年中小企业补贴申报"));
        signedInAsEnterprise();

        MainCompanyActivity main = home(0);
        TextView messages = main.findViewById(R.id.corpor_company_home_messages);
        // News, policies and the unread count load asynchronously. All three must be in place
        // before the assertions below can be relied on.
        waitFor(() -> "消息(1)".equals(messages.getText().toString())
                && ((LinearLayout) main.findViewById(R.id.corpor_company_home_news)).getChildCount() == 1
                && ((LinearLayout) main.findViewById(R.id.corpor_company_home_policies)).getChildCount() == 1);
        assertNotNull(shown(main, CompanyHomeFragment.class));
        assertEquals("消息(1)", messages.getText().toString());
        assertEquals("高新企业认定工作启动", ((TextView) ((LinearLayout) main.findViewById(R.id.corpor_company_home_news)).getChildAt(0)).getText().toString());
        assertEquals("2024年中小企业补贴申报", ((TextView) ((LinearLayout) main.findViewById(R.id.corpor_company_home_policies)).getChildAt(0)).getText().toString());
        // Tapping the message label must open the message center; runner.next waits up to five
        // seconds for the next started activity.
        tap(messages);
        assertTrue(runner.next(Duration.ofSeconds(5)) instanceof MessageCenterActivity);

        MainCompanyActivity center = home(1);
        waitFor(() -> shown(center, CompanyCenterFragment.class) != null && header(center.getWindow().getDecorView()) != null
                && COMPANY.equals(text(header(center.getWindow().getDecorView()), R.id.company_name)));
        CompanyCenterTopheaderView header = header(center.getWindow().getDecorView());
        assertEquals(COMPANY, text(header, R.id.company_name));
        // Signed in, the header shows the certification level and hides the description line.
        assertEquals("认证等级L1", text(header, R.id.company_cer_left));
        assertEquals(View.VISIBLE, header.findViewById(R.id.company_cer_left).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.company_des).getVisibility());
    }

    @Test
    public void signedOutTheCenterAsksForTheSignInAndRefreshesOnIt() {
        // The account exists but nobody is signed in, so the header shows the sign-in prompt
        // instead of the company.
        account();
        MainCompanyActivity center = home(1);
        waitFor(() -> shown(center, CompanyCenterFragment.class) != null && header(center.getWindow().getDecorView()) != null);
        CompanyCenterTopheaderView header = header(center.getWindow().getDecorView());
        assertEquals("点击登录您的企业账户", text(header, R.id.company_name));
        assertEquals(View.VISIBLE, header.findViewById(R.id.company_des).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.company_cer_left).getVisibility());

        // Tapping the header opens the legal-person login screen.
        tap(header);
        Activity next = runner.next(Duration.ofSeconds(5));
        assertTrue(String.valueOf(next), next instanceof LegalPersonLoginActivity);
        LegalPersonLoginActivity login = (LegalPersonLoginActivity) next;
        signIn(login, NAME, PASSWORD, captchaOf(login));
        // The same center activity is reused, so this polls until it has heard of the sign-in and
        // redrawn the name.
        waitFor(() -> header(center.getWindow().getDecorView()) != null
                && COMPANY.equals(text(header(center.getWindow().getDecorView()), R.id.company_name)));
        assertEquals(COMPANY, text(header(center.getWindow().getDecorView()), R.id.company_name));

        // The back arrow finishes the main activity.
        tap(center.findViewById(R.id.ivBack));
        assertTrue(center.isFinishing());
    }
}
