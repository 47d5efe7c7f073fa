/*
 * Drives the government services map screen, reached through the /nearby/map/affairMain route,
 * using NearbyTest's location, backend, toast and map helpers. Most tests open it through map(),
 * which allows location, navigates and fixes the position once the activity has started. They then
 * steer it with search() and read rows laid out by list() and hot words read by tags(). The cases
 * cover the service and hall tabs, each with its own hot words, search and paging, an empty or
 * fruitless search, a position outside the city, no network, and location not allowed.
 */
package com.garneren.lib.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The government services map.
 */
public class GovMapTest extends NearbyTest {

    /**
     * Location must be allowed before navigating; the lambda given to open supplies the fixed
     * position.
     */
    private Activity map(double lat, double lng) throws Exception {
        locationAllowed();
        ARouter.getInstance().build("/nearby/map/affairMain").navigation();
        return open(started(), () -> fix(lat, lng));
    }

    private static void search(Activity page, String word) {
        EditText box = page.findViewById(R.id.et_search);
        box.setText(word);
        // Firing IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static RecyclerView list(Activity page, int id) {
        RecyclerView list = page.findViewById(id);
        // Without a measure and layout pass a RecyclerView creates no child views, so getChildAt
        // would give null; the 1080 by at most 1920 pixels give room for the rows read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static List<String> tags(Activity page, int id) {
        List<String> words = new ArrayList<>();
        ViewGroup flow = page.findViewById(id);
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Each tag's label is the rtv_tag TextView inside it.
            words.add(((TextView) flow.getChildAt(i).findViewById(R.id.rtv_tag)).getText().toString());
        }
        return words;
    }

    @Test
    public void theUserIsMarkedAndAServiceSearchFindsItsHallsNearestFirst() throws Exception {
        // This position lies in the city, so the nearest hall's name becomes the current address,
        // and the first map marker sits exactly on the user.
        Activity page = map(31.4675, 104.6791);
        waitFor(() -> "涪城区政务服务中心".equals(((TextView) page.findViewById(R.id.currtonAddress)).getText().toString()));
        Marker me = map(page).getMapScreenMarkers().get(0);
        assertEquals(new LatLng(31.4675, 104.6791), me.getPosition());
        waitFor(() -> tags(page, R.id.flow_hot).size() == 2);
        // The service tab shows two hot words before any search.
        assertEquals(java.util.Arrays.asList("居民身份证办理", "社保卡办理"), tags(page, R.id.flow_hot));

        search(page, "身份证");
        // The search finds one service; clicking it lists the halls that offer it, nearest first,
        // in the hall list.
        waitFor(() -> list(page, R.id.nearby_map_list_recycler_view).getAdapter().getItemCount() == 1);
        list(page, R.id.nearby_map_list_recycler_view).getChildAt(0).performClick();
        RecyclerView halls = page.findViewById(R.id.affair_nearby_map_list_recycler_view);
        waitFor(() -> halls.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.affair_ll_search_item).getVisibility());
        list(page, R.id.affair_nearby_map_list_recycler_view);
        assertEquals("涪城区政务服务中心", ((TextView) halls.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("绵阳市政务服务中心", ((TextView) halls.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // the hall tab has its own hot words
        page.findViewById(R.id.tvLobby).performClick();
        assertEquals(java.util.Collections.singletonList("绵阳市政务服务中心"), tags(page, R.id.flow_hot));
    }

    @Test
    public void anEmptySearchAndAWordWithoutResultsSaySoAndOutsideTheCityTheCentreIsOffered() throws Exception {
        // The current address first shows the nearest located hall; clicking the dialog's close
        // control then sets it to the centre's name.
        Activity page = map(30.5728, 104.0668);
        waitFor(() -> "成都市政务服务中心".equals(((TextView) page.findViewById(R.id.currtonAddress)).getText().toString()));
        // outside the city the dialog offers the centre
        DialogFragment offer = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment");
        assertEquals("您当前不在绵阳，是否切回绵阳", ((TextView) offer.getDialog().findViewById(com.garneren.lib.widget.R.id.widget_dialog_desc)).getText().toString());
        offer.getDialog().findViewById(com.garneren.lib.widget.R.id.widget_dialog_close).performClick();
        assertEquals("绵阳市政务中心", ((TextView) page.findViewById(R.id.currtonAddress)).getText().toString());

        // An empty word is refused at once with a toast. A word with no results toasts only after
        // the request returns, hence the wait.
        search(page, "");
        assertEquals("请输入搜索内容", toastText());
        search(page, "结婚登记");
        waitFor(() -> "很抱歉，未找到结果，请换个关键词试试".equals(toastText()));
        assertEquals("很抱歉，未找到结果，请换个关键词试试", toastText());

        // without a network the map says so and does not locate
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, opening the map toasts the network message and leaves the
        // current address empty.
        Activity offline = map(31.4675, 104.6791);
        assertEquals("网络不可用，请检查网络设置", toastText());
        assertEquals("", ((TextView) offline.findViewById(R.id.currtonAddress)).getText().toString());
    }

    @Test
    public void theMapOpensWhileTheMicrophoneAndLocationAreNotYetGranted() throws Exception {
        // Location is never allowed here, so the screen toasts the missing-location message and
        // finishes.
        ARouter.getInstance().build("/nearby/map/affairMain").navigation();
        Activity page = open(started());
        // the microphone is asked first; Android cancels the location request made while it is open
        assertEquals("没有定位权限 无法使用该功能", toastText());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aNewHallSearchAfterLoadMoreListsItsOwnHalls() throws Exception {
        Activity page = map(31.4675, 104.6791);
        waitFor(() -> "涪城区政务服务中心".equals(((TextView) page.findViewById(R.id.currtonAddress)).getText().toString()));
        page.findViewById(R.id.tvLobby).performClick();
        search(page, "政务服务中心");
        RecyclerView halls = page.findViewById(R.id.affair_nearby_map_list_recycler_view);
        // The first page holds three halls plus a load-more row, four children; the next page is
        // empty, so the item count settles at three.
        waitFor(() -> list(page, R.id.affair_nearby_map_list_recycler_view).getChildCount() == 4); // three halls and the load-more row
        waitFor(() -> halls.getAdapter().getItemCount() == 3); // the next page came back empty

        // A new search replaces the paged list rather than adding to it, leaving the one matching
        // hall.
        search(page, "游仙");
        waitFor(() -> halls.getAdapter().getItemCount() == 1);
        list(page, R.id.affair_nearby_map_list_recycler_view);
        assertEquals("游仙区政务服务中心", ((TextView) halls.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aHallTabWhoseOnlyHotWordIsTheSearchHintShowsNoneOfTheServiceTabsHotWords() throws Exception {
        // The entry for key 2 gets the search hint text as its only word. The hall tab is then
        // expected to show no tags and hide the flow, instead of keeping the service tab's two
        // words.
        backend.nearby.govHot.put(2, new ArrayList<>(java.util.Collections.singletonList("搜服务，如社保卡办理")));
        Activity page = map(31.4675, 104.6791);
        waitFor(() -> tags(page, R.id.flow_hot).size() == 2);

        page.findViewById(R.id.tvLobby).performClick();
        assertEquals(new ArrayList<String>(), tags(page, R.id.flow_hot));
        assertEquals(View.GONE, page.findViewById(R.id.flow_hot).getVisibility());
    }
}
