/*
 * A ViewPager that shows full-screen images from a list of URLs. The inner adapter builds one
 * zoomable photo view per URL and loads it through ImageLoader. A tap, an outside-photo tap or an
 * exit gesture on any page runs hideWithAnimation, which shrinks that page and then hides the
 * whole pager. The URL list belongs to the pager and is read by the adapter. The adapter is
 * created once, by init, initAdapter or showImages, and the background colour passed on that first
 * call is the one every page uses.
 */
package com.garneren.lib.nearby.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.widget.MoreGesturePhotoView;
import com.garneren.lib.widget.photoview.OnOutsidePhotoTapListener;

import java.util.ArrayList;

public class PhotoViewPager extends ViewPager {

    private PhotoPagerAdapter adapter;

    /**
     * Created together with the adapter. getCount treats null as empty until then.
     */
    private ArrayList<String> imageUrls;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        initAdapter("#000000");
    }

    /**
     * Creates the adapter and URL list only on the first call; later calls ignore backgroundColor
     * and just reattach the same adapter.
     */
    public void initAdapter(String backgroundColor) {
        if (adapter == null) {
            adapter = new PhotoPagerAdapter(backgroundColor);
            imageUrls = new ArrayList<>();
        }
        setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException iae) {
            // do not intercept when the touch event cannot be handled
            return false;
        }
    }


    /**
     * Copies the given URLs into the shared list, so later changes to urls do not affect the
     * pager. backgroundColor is used only if no adapter exists yet. Because getItemPosition
     * returns POSITION_NONE, the notify call rebuilds every page before jumping to position.
     */
    public void showImages(ArrayList<String> urls, int position, String backgroundColor) {
        if (adapter == null) {
            adapter = new PhotoPagerAdapter(backgroundColor);
            imageUrls = new ArrayList<>();
            setAdapter(adapter);
        }
        imageUrls.clear();
        imageUrls.addAll(urls);
        adapter.notifyDataSetChanged();
        setCurrentItem(position);
    }


    /**
     * Four 300 ms animators run together. X and Y go from 0 to 1, placing the page at the parent's
     * top-left corner, while both scales shrink from 1 to 0. Only the scale-X animator has an end
     * listener, and it sets the whole pager, not just this page, to GONE.
     */
    private void hideWithAnimation(final MoreGesturePhotoView photoView) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (photoView != null) photoView.setX((float) animation.getAnimatedValue());
            }
        });
        valueAnimator.setDuration(300).start();
        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(0, 1);
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (photoView != null) photoView.setY((float) animation.getAnimatedValue());
            }
        });
        valueAnimator1.setDuration(300).start();

        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(1, 0);
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (photoView != null) photoView.setScaleY((float) animation.getAnimatedValue());
            }
        });
        valueAnimator2.setDuration(300).start();
        ValueAnimator valueAnimator3 = ValueAnimator.ofFloat(1, 0);
        valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (photoView != null) photoView.setScaleX((float) animation.getAnimatedValue());
            }
        });
        valueAnimator3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator3.setDuration(300).start();

    }

    class PhotoPagerAdapter extends PagerAdapter {

        private MoreGesturePhotoView currentView;

        /**
         * Defaults to black. A null or empty colour passed to the constructor keeps this value.
         */
        private String backgroundColor = "#000000";

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            return createPageView(container, position);
        }

        public PhotoPagerAdapter(String backgroundColor) {
            if (!TextUtils.isEmpty(backgroundColor)) {
                this.backgroundColor = backgroundColor;
            }
        }

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }


        public View createPageView(final ViewGroup container, final int position) {
            final MoreGesturePhotoView pageView = new MoreGesturePhotoView(container.getContext());
            // Color.parseColor throws for text it cannot parse, so the colour string must be a
            // valid colour such as "#000000".
            pageView.setBackgroundColor(Color.parseColor(backgroundColor));

            // Requires imageUrls to hold at least position + 1 entries; it is filled by showImages
            // before the pager asks for pages.
            ImageLoader.getInstance().loadImage(imageUrls.get(position), pageView);

            pageView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
                @Override
                public void onOutsidePhotoTap(ImageView imageView) {
                    hideWithAnimation(pageView);
                }
            });
            pageView.setOnExitListener(new MoreGesturePhotoView.OnExitListener() {
                @Override
                public void onExit(MoreGesturePhotoView v, float x, float y, float velocityX, float velocityY) {
                    hideWithAnimation(pageView);
                }
            });

            pageView.setOnTapListener(new MoreGesturePhotoView.OnTapListener() {
                @Override
                public void onTap(MoreGesturePhotoView v) {
                    hideWithAnimation(pageView);
                }
            });

            // The view itself is the page key, matching the identity test in isViewFromObject and
            // the cast in destroyItem.
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return pageView;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
            super.setPrimaryItem(container, position, object);
            // Tracks the page ViewPager currently treats as primary.
            currentView = (MoreGesturePhotoView) object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as stale, so each notifyDataSetChanged destroys and recreates all
            // pages instead of reusing views that hold old images.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


    }

}
