/*
 * Checks that the message center shows the title of the newest message. message appends a message
 * map to the fake backend's list for a mobile number; the test signs that number in, routes to the
 * center and polls the latest-message view.
 */
package com.pingan.smt.ui.activity;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garneren.lib.router.RouteNavigator;
import com.pingan.smt.R;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;

import org.junit.Test;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class TMessageNewCenterActivityTest extends AppTest {

    private void message(String mobile, String title, String content, long sendTime) {
        Map<String, Object> message = new HashMap<>();
        message.put("title", title);
        message.put("content", content);
        message.put("sendTime", sendTime);
        // Messages are stored under "messages:" plus the mobile, the list the signed-in user's
        // center is expected to read.
        backend.content("messages:" + mobile).add(message);
    }

    @Test
    public void theMessageCenterShowsTheTitleOfTheNewestMessage() {
        signedIn("13800000081");
        message("13800000081", "办件通知", "您的申请已受理", 1_700_000_000_000L);
        // Sent 600000 ms (ten minutes) after the first, so 缴费提醒 is the newest.
        message("13800000081", "缴费提醒", "您的水费账单已出，请及时缴纳", 1_700_000_600_000L);

        RouteNavigator.navigate("/app/center/main_my");
        TMessageNewCenterActivity center = (TMessageNewCenterActivity) runner.next(Duration.ofSeconds(2));
        TextView latest = center.findViewById(R.id.push_message_latest);
        // The title is filled after the messages are fetched, so it is polled for up to three
        // seconds.
        assertTrue(AppRunner.waitFor(() -> "缴费提醒".contentEquals(latest.getText()), Duration.ofSeconds(3)));
    }
}
