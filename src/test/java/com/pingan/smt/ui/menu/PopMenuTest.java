/*
 * Tests PopMenu, a drop-down whose items come from a supplier of an Observable of item models. The
 * first test shows it under the main page's bottom tab, checks each row's text and badge, then
 * taps a row with synthetic touch events and checks that its action ran and the menu closed. The
 * second gives a failing source and checks that the menu stays closed and that RxJava's global
 * error handler receives nothing.
 */
package com.pingan.smt.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garneren.seriesadapter.base.ItemModel;
import com.pingan.smt.R;
import com.pingan.smt.host.AppRunner;
import com.pingan.smt.host.AppTest;
import com.pingan.smt.ui.activity.MainActivity;

import org.junit.Test;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

public class PopMenuTest extends AppTest {

    @Test
    public void theMenuShowsItsItemsWithTheirBadgesAndRunsTheOneTapped() {
        installedBefore();
        MainActivity main = runner.launch(MainActivity.class, new Intent(app, MainActivity.class));
        List<String> ran = new ArrayList<>();
        PopMenu.MenuItem scan = new PopMenu.MenuItem(R.drawable.g9_ic_scan_middle, "扫一扫");
        scan.setAction(() -> ran.add("扫一扫"));
        PopMenu.MenuItem messages = new PopMenu.MenuItem(R.drawable.g9_ic_settings, "消息");
        // A count of 150 is shown capped as "99+", while 7 shows as "7" and an item with no count
        // hides its badge.
        messages.count = 150;
        PopMenu.MenuItem todo = new PopMenu.MenuItem(R.drawable.g9_ic_settings, "待办");
        todo.count = 7;
        // The items are handed over as an Observable, so the rows are filled once the source
        // emits.
        PopMenu menu = new PopMenu(main, () -> Observable.just(Arrays.<ItemModel>asList(scan, messages, todo)));

        menu.showDropDown(main.findViewById(R.id.home_bottom_tab));
        assertTrue(AppRunner.waitFor(menu::isShowing, Duration.ofSeconds(2)));
        RecyclerView rows = menu.getContentView().findViewById(R.id.recycler_view);
        // Idling lets the list bind its rows before they are counted.
        AppRunner.idle(Duration.ofMillis(100));
        assertEquals(3, rows.getChildCount());
        assertEquals("扫一扫", text(rows, 0, R.id.menu_text_view));
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.red_bot_view).getVisibility());
        assertEquals("99+", text(rows, 1, R.id.red_bot_view));
        assertEquals("7", text(rows, 2, R.id.red_bot_view));

        // The tap goes to the RecyclerView as touch events at the row's centre rather than through
        // performClick.
        tap(rows, rows.getChildAt(0));
        AppRunner.idle(Duration.ofMillis(100));
        assertFalse(menu.isShowing());
        // The tapped action ran exactly once.
        assertEquals(Arrays.asList("扫一扫"), ran);
    }

    @Test
    public void aMenuWhoseItemsCannotBeFetchedStaysClosedWithoutACrash() {
        installedBefore();
        MainActivity main = runner.launch(MainActivity.class, new Intent(app, MainActivity.class));
        // The item source fails at once with an IOException.
        PopMenu menu = new PopMenu(main, () -> Observable.error(new IOException("offline")));

        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // An error that reached RxJava's undeliverable-error path would be recorded here instead
        // of thrown; the empty list below shows the menu dealt with the failure itself.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            menu.showDropDown(main.findViewById(R.id.home_bottom_tab));
            AppRunner.idle(Duration.ofMillis(300));
            assertFalse(menu.isShowing());
            assertEquals(Arrays.asList(), crashes);
        } finally {
            // The global handler is reset so later tests get RxJava's default behaviour.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    private static String text(RecyclerView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView rows, View row) {
        long now = SystemClock.uptimeMillis();
        // getLeft and getTop are relative to the RecyclerView, so this is the row's centre in the
        // list's coordinates; a row at left 0 and 1000 wide gives x 500.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // Down and up share one down time and point, with the up 50 ms later, forming a single
        // tap.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
