/*
 * Opens the hall detail screen through NearbyTest's detail() with a hall ID and a distance in
 * metres, after shaping that hall's record in the test backend. The first test checks the detail
 * texts, the rating, the photo count, the map marker, the services list with its confirm dialog
 * and the photo preview intent. The second checks a hall ID the backend lacks, where no button
 * starts anything, and a hall without photos.
 */
package com.garneren.lib.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.garneren.lib.nearby.activity.NearbyAffairMapDetialActivity;
import com.garneren.lib.nearby.activity.PreviewImgActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.NearbyPaths;

public class HallDetailTest extends NearbyTest {

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Each call adds one comment with the given score; the screen shows their average, so 4 and 5
     * give 4.5.
     */
    private static void rate(NearbyPaths.Hall hall, int score) {
        Map<String, Object> c = new HashMap<>();
        c.put("commentScore", score);
        hall.comments.add(c);
    }

    @Test
    public void theHallShowsItsDetailMarkerPhotosAndServicesWithACallConfirm() throws Exception {
        NearbyPaths.Hall hall = backend.nearby.halls.get(0);
        // restBool "true" gives the 休息中 state. hallImgs holds two comma-separated URLs, giving the
        // "(2)张" count and two preview entries.
        hall.restBool = "true";
        hall.hallImgs = "https://img.example/a.jpg,https://img.example/b.jpg";
        rate(hall, 4);
        rate(hall, 5);
        Activity page = detail(hall.hallId, 1500);
        waitFor(() -> text(page, R.id.title).equals("绵阳市政务服务中心"));

        // 1500 metres shows as 1.5 kilometres; 800 in the second test stays in metres.
        assertEquals("1.5公里", text(page, R.id.instance));
        assertEquals("涪城区御营坝御营路1号", text(page, R.id.area));
        assertEquals("4.5", text(page, R.id.score));
        assertEquals(4.5f, ((RatingBar) page.findViewById(R.id.ratingbar)).getRating(), 0.01);
        assertEquals("休息中", text(page, R.id.work));
        assertEquals("周一至周五 09:00-17:00", text(page, R.id.time));
        assertEquals("(2)张", text(page, R.id.photos));
        Marker marker = map(page).getMapScreenMarkers().get(0);
        // The single marker sits at the hall's coordinates from the backend.
        assertEquals(new LatLng(31.4585, 104.7488), marker.getPosition());

        RecyclerView services = page.findViewById(R.id.nearby_map_list_recycler_view);
        assertEquals(3, services.getAdapter().getItemCount());
        // The search control must be clicked before the services search area becomes visible.
        page.findViewById(R.id.fl_search).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_search_item).getVisibility());
        // Laid out so that its first row exists as a child and can be clicked.
        services.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        services.layout(0, 0, 1080, 1920);
        services.getChildAt(0).performClick();
        // The confirm dialog is added under the empty tag and appears asynchronously, so the test
        // waits for it.
        waitFor(() -> ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("") != null);
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("");
        assertNotNull(confirm);

        page.findViewById(R.id.ll_photo).performClick();
        // The photo row starts the preview screen, carrying the hallImgs URLs in their original
        // order.
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreviewImgActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Arrays.asList("https://img.example/a.jpg", "https://img.example/b.jpg"),
                preview.getStringArrayListExtra(PreviewImgActivity.IMG_DATA));
    }

    @Test
    public void theButtonsWaitForTheDetailAndAHallWithoutPhotosSaysSo() throws Exception {
        // Hall 999 is absent from the backend, so loading fails with a toast; the four rows
        // clicked next must start nothing while no detail is held.
        Activity missing = detail(999, 100);
        waitFor(() -> "获取大厅详情失败".equals(toastText()));
        assertEquals("获取大厅详情失败", toastText());
        for (int id : new int[]{R.id.ll_error, R.id.ll_appris, R.id.ll_photo, R.id.ll_location}) {
            missing.findViewById(id).performClick();
        }
        assertNull(started());

        NearbyPaths.Hall hall = backend.nearby.halls.get(1);
        Activity page = detail(hall.hallId, 800);
        // This hall has no photos, so the photo row toasts instead of opening the preview.
        waitFor(() -> text(page, R.id.title).equals(hall.hallName));
        assertEquals("800米", text(page, R.id.instance));
        assertEquals("办公中", text(page, R.id.work));
        page.findViewById(R.id.ll_photo).performClick();
        assertEquals("现场图片为空", toastText());
        assertTrue(started() == null);
    }
}
