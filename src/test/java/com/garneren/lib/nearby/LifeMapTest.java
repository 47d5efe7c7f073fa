/*
 * Tests the life-service map pages that the router opens with a search keyword. lifeMap grants
 * location, navigates to a route path and opens the started page, giving it a fix in Mianyang
 * while it is created. Results are read from the list, which must be measured and laid out before
 * each read so its rows exist, and from the map's markers. The tests cover keyword search, marker
 * detail, navigation, picking a district, a new search word, no results, the notice on the other
 * route, no network, and search types arriving before their selection.
 */
package com.garneren.lib.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.PoiItem;
import com.garneren.lib.nearby.activity.NearbyNavigationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The life-service map.
 */
public class LifeMapTest extends NearbyTest {

    /**
     * The fix comes while the page is created and before it resumes, so its first search is made
     * around these coordinates.
     */
    private Activity lifeMap(String path, String keyword) throws Exception {
        locationAllowed();
        ARouter.getInstance().build(path).withString("searchTag", keyword).navigation();
        return open(started(), () -> fix(31.4675, 104.6791));
    }

    /**
     * Measures at exactly 1080 wide and at most 1920 tall, then lays out, so the RecyclerView
     * binds its visible rows; without a layout getChildAt has no rows to return. It is called
     * again after each change of data.
     */
    private static RecyclerView list(Activity page) {
        RecyclerView list = page.findViewById(R.id.nearby_map_list_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aKeywordFindsItsPlacesInTheCityWithTheirIconsAndATappedMarkerShowsItsDetail() throws Exception {
        Activity page = lifeMap("/nearby/map/lifeServiceMain", "银行");
        waitFor(() -> list(page).getAdapter().getItemCount() == 3);
        List<String> banks = new ArrayList<>();
        Marker bank = null;
        // Only markers that carry a PoiItem and the bank icon count as results.
        for (Marker m : map(page).getMapScreenMarkers()) {
            if (m.getObject() instanceof PoiItem && m.getIcon().getResId() == R.drawable.nearby_ic_map_mark_bank) {
                banks.add(((PoiItem) m.getObject()).getTitle());
                bank = m;
            }
        }
        // the Chengdu bank is in another city
        assertEquals(3, banks.size());
        assertTrue(banks.contains("中国银行绵阳分行"));

        // Clicking a marker shows the detail bar with that place's title and switches the marker
        // to the selected icon.
        map(page).performMarkerClick(bank);
        assertEquals(View.VISIBLE, page.findViewById(R.id.nearby_location_detail_bar).getVisibility());
        assertEquals(((PoiItem) bank.getObject()).getTitle(), ((TextView) page.findViewById(R.id.nearby_tv_item_title)).getText().toString());
        assertEquals(R.drawable.nearby_ic_target_location_selected, bank.getIcon().getResId());

        // a place's way there opens the navigation
        list(page).getChildAt(0).findViewById(R.id.nearby_tv_near_loc).performClick();
        Intent navigation = started();
        // The navigation page gets the first row's title as its end name.
        assertEquals(NearbyNavigationActivity.class.getName(), navigation.getComponent().getClassName());
        assertEquals(((PoiItem) ((com.chad.library.adapter.base.BaseQuickAdapter) list(page).getAdapter()).getItem(0)).getTitle(),
                navigation.getStringExtra("endName"));

        // a district from the picker searches again there
        page.findViewById(R.id.rlCitySelect).performClick();
        // The district picker is a popup, and its list also needs a layout before its rows can be
        // clicked; row 2 is the district that leaves one place.
        PopupWindow districts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView names = districts.getContentView().findViewById(R.id.recyclerView);
        names.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        names.layout(0, 0, 400, 1920);
        names.getChildAt(2).performClick();
        assertEquals("游仙区", ((TextView) page.findViewById(R.id.tvCityName)).getText().toString());
        waitFor(() -> list(page).getAdapter().getItemCount() == 1);
        assertEquals(1, list(page).getAdapter().getItemCount());

        // A search action from the keyboard replaces the keyword, and the pharmacy word finds
        // nothing in that district.
        EditText box = page.findViewById(R.id.et_search);
        box.setText("药店");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list(page).getAdapter().getItemCount() == 0);
        assertEquals(0, list(page).getAdapter().getItemCount());
    }

    @Test
    public void aWordWithoutPlacesSaysNoDataAndTheLifeMainPageShowsItsNotice() throws Exception {
        // A word with no places shows the no-data toast and leaves the list empty.
        Activity page = lifeMap("/nearby/map/lifeServiceMain", "博物馆");
        waitFor(() -> "暂无数据".equals(toastText()));
        assertEquals("暂无数据", toastText());
        assertEquals(0, list(page).getAdapter().getItemCount());

        // The other route path opens a page that shows a notice dialog when it starts.
        lifeMap("/nearby/map/Lifemain", "邮局");
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());

        // without a network the map says so
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        lifeMap("/nearby/map/lifeServiceMain", "银行");
        assertEquals("网络不可用，请检查网络设置", toastText());
    }

    @Test
    public void theMapOpensWhenItsSearchTypesArriveBeforeItsSelection() throws Exception {
        // Same steps as lifeMap, but while the page is created the io scheduler is swapped for
        // trampoline, so io work runs at once on the calling thread.
        locationAllowed();
        ARouter.getInstance().build("/nearby/map/lifeServiceMain").withString("searchTag", "银行").navigation();
        Intent started = started();
        // io work runs where it is asked for while the page opens: the types arrive before its selection
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Activity page;
        try {
            page = open(started, () -> fix(31.4675, 104.6791));
        } finally {
            // Reset in finally so later tests get the normal io scheduler even if opening throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        waitFor(() -> list(page).getAdapter().getItemCount() == 3);
        assertEquals(3, list(page).getAdapter().getItemCount());
    }
}
