/*
 * Tests the photo preview page opened from a hall's detail. The hall gets three image URLs, the
 * detail is opened, and once its photos text fills in, tapping the photo row starts the preview
 * page. The grid shows one cell per URL; tapping a cell shows the full-screen pager over all
 * three, and a single tap on a photo hides it again. Started without pictures, the page finishes
 * at once.
 */
package com.garneren.lib.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.NearbyPaths;

import com.garneren.lib.nearby.activity.PreviewImgActivity;
import com.garneren.lib.nearby.widget.PhotoViewPager;
import com.pingan.smt.host.AppRunner;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoPreviewTest extends NearbyTest {

    /**
     * Lays out at a full 1080 by 1920 so the grid and pager create their child views. It runs
     * again after the pager becomes visible, since the pager was gone at the first pass.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aTappedPhotoOpensTheFullScreenPagerAndATapHidesIt() throws Exception {
        NearbyPaths.Hall hall = backend.nearby.halls.get(0);
        // Three comma-separated URLs become three grid cells and three pager pages.
        hall.hallImgs = "https://img.example/a.jpg,https://img.example/b.jpg,https://img.example/c.jpg";
        Activity detail = detail(hall.hallId, 100);
        waitFor(() -> ((TextView) detail.findViewById(R.id.photos)).getText().length() > 0);
        detail.findViewById(R.id.ll_photo).performClick();
        PreviewImgActivity page = (PreviewImgActivity) runner.next(Duration.ofSeconds(2));
        RecyclerView grid = page.findViewById(R.id.rvImg);
        layout(page.getWindow().getDecorView());
        assertEquals(3, grid.getAdapter().getItemCount());
        PhotoViewPager pager = page.photoViewPager;
        assertEquals(View.GONE, pager.getVisibility());

        grid.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        layout(page.getWindow().getDecorView());
        View photo = ((ViewGroup) pager).getChildAt(0);
        // A down and an up at the screen's centre, 50 ms apart, make a tap; idling a second lets
        // tap handling that is posted with a delay run before the check.
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 960, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 540, 960, 0));
        AppRunner.idle(Duration.ofSeconds(1));
        assertEquals(View.GONE, pager.getVisibility());
    }

    @Test
    public void withoutPicturesThePageCloses() {
        Activity page = runner.launch(PreviewImgActivity.class, new Intent(app, PreviewImgActivity.class));
        assertTrue(page.isFinishing());
    }
}
