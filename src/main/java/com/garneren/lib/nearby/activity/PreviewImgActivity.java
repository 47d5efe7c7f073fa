/*
 * Shows a list of image URLs, passed in through an Intent, as a two-column grid, and opens a
 * full-screen pager over the grid when a cell is tapped. The grid and the pager read the same
 * `datas` list. The pager is built in code and added to the grid's parent view. This step needs
 * `imgRecyclerView` to be found first, and it happens before any tap can reach the item listener.
 */
package com.garneren.lib.nearby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.adapter.PreviewImgAdapter;
import com.garneren.lib.nearby.widget.PhotoViewPager;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.widget.toolbar.PascToolbar;

import java.util.ArrayList;

public class PreviewImgActivity extends BaseActivity {

    public static final String IMG_DATA = "IMG_DATA";

    /**
     * Entry point for callers: the list travels under the `IMG_DATA` key and is read back in
     * `onInit`.
     */
    public static void start(Context context, ArrayList<String> imgs) {
        Intent intent = new Intent(context, PreviewImgActivity.class);
        intent.putStringArrayListExtra(IMG_DATA, imgs);
        context.startActivity(intent);
    }

    PascToolbar toolbar;
    private ImageButton backButton;
    private RecyclerView imgRecyclerView;
    private PreviewImgAdapter previewAdapter;
    public PhotoViewPager photoViewPager;


    /**
     * Starts empty but is replaced by the list from the launching Intent in `onInit`.
     */
    public ArrayList<String> datas = new ArrayList<>();

    @Override
    protected int layoutResId() {
        return R.layout.nearby_activity_preview_img;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarMode(this, true);
        toolbar = findViewById(R.id.nearby_title_bar);
        backButton = toolbar.getBackButton();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Without the extra there is nothing to show, so the activity closes.
        datas = getIntent().getStringArrayListExtra(IMG_DATA);
        if (datas == null) {
            finish();
        }
        imgRecyclerView = findViewById(R.id.rvImg);
        // Two columns: with five URLs this gives three rows, and the last row holds one cell.
        imgRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter holds the same list object that the item listener later passes to the pager.
        previewAdapter = new PreviewImgAdapter(datas);
        imgRecyclerView.setAdapter(previewAdapter);
        previewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener only fires after onInit has returned, so addPhotoViewPager has
                // already set photoViewPager. It is given the whole list, starting at the tapped
                // position, with a white colour string.
                photoViewPager.init();
                photoViewPager.setVisibility(View.VISIBLE);
                photoViewPager.showImages(datas, position, "#ffffff");
            }
        });
        // Must run after `imgRecyclerView` is looked up, because the pager is attached to that
        // view's parent; calling it earlier would fail.
        addPhotoViewPager();
    }

    // Full-screen viewer laid over the grid, hidden until an image is tapped
    private void addPhotoViewPager() {
        photoViewPager = new PhotoViewPager(this);
        photoViewPager.setVisibility(View.GONE);
        ((ViewGroup) imgRecyclerView.getParent())
                .addView(photoViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
