/*
 * Shows banner pictures in a ViewPager that is half the screen width tall, one centre-cropped
 * ImageView page per banner. setBanners copies the list into the view's own list and has the
 * adapter rebuild every page. Each page loads its picture through ImageLoader and passes taps,
 * with its banner and index, to the listener set most recently.
 */
package com.garneren.business.workspace.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.widget.tangram.BaseCardView;
import com.garneren.lib.workspace.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pictures, one per page of a pager, each reporting its taps to the listener.
 */
public class BannerView extends BaseCardView {

    public interface OnBannerClickListener {
        void onBannerClick(BannerBean bannerBean, int position);
    }

    private ViewPager pager;
    // set in initViews, which the super constructor calls before field initializers run
    private List<BannerBean> banners;
    private OnBannerClickListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        banners = new ArrayList<>();
        pager = new ViewPager(context);
        pager.setAdapter(new BannerAdapter());
        // 2:1 pictures across the width.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().widthPixels / 2));
    }

    /**
     * The list is copied, so later changes to the caller's list show only after another setBanners
     * call; null leaves no pages. The listener is replaced at once.
     */
    public void setBanners(List<BannerBean> banners, OnBannerClickListener listener) {
        this.listener = listener;
        this.banners.clear();
        if (banners != null) {
            this.banners.addAll(banners);
        }
        // Because getItemPosition returns POSITION_NONE, this drops every existing page and builds
        // them all again.
        pager.getAdapter().notifyDataSetChanged();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the banners change.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The index captured here stays right because any change to banners rebuilds all
            // pages, so after a shorter list no stale page survives.
            final BannerBean banner = banners.get(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().loadImage(banner.getPicUrl(), imageView, 0, 0);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so pages built earlier use the newest listener; with no
                    // listener a tap does nothing.
                    if (listener != null) {
                        listener.onBannerClick(banner, position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the ImageView itself, which isViewFromObject depends on.
            container.removeView((View) object);
        }
    }
}
