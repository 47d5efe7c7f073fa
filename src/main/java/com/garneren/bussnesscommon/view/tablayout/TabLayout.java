/*
 * Lays out TextView tabs in a horizontal LinearLayout strip inside a HorizontalScrollView that
 * fills its viewport. A Tab records its index and view when added. Clicking the view calls
 * selectTab, which sets each view's selected state (driving the text colors), moves the indicator
 * and notifies the listener. The strip holds the indicator as left and right pixel edges:
 * animateIndicatorTo interpolates them from the current edges to the new tab's bounds, and
 * onLayout snaps them to the selected child whenever no slide is running.
 */
package com.garneren.bussnesscommon.view.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs with an indicator line under the selected one. Few tabs share the width
 * equally; more than fit scroll sideways, and the selected tab is scrolled into view. The
 * indicator slides to a newly selected tab.
 */
public class TabLayout extends HorizontalScrollView {
    private static final int ANIMATION_DURATION = 300;

    private final List<Tab> tabs = new ArrayList<>();
    private final SlidingTabStrip tabStrip;
    private Tab selectedTab;
    private OnTabSelectedListener onTabSelectedListener;
    private ColorStateList tabTextColors;
    /**
     * Only one slide runs at a time: each new selection, and removeAllTabs, cancels a running
     * slide first.
     */
    private AnimatorWrapper indicatorAnimator;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab, boolean setSelected) {
        // The index is the list size before adding, so indices run from 0 to n-1 in add order and
        // match the strip's child order.
        tab.position = tabs.size();
        tabs.add(tab);
        TextView tabView = createTabView(tab);
        tab.view = tabView;
        tabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        // The listener, if set, hears onTabSelected during this addTab call.
        if (setSelected) {
            selectTab(tab);
        }
    }

    /**
     * Removes every tab without telling the listener.
     */
    public void removeAllTabs() {
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }
        tabStrip.removeAllViews();
        for (Tab tab : tabs) {
            // A Tab the caller still holds then keeps setText from writing into a removed view.
            tab.view = null;
        }
        tabs.clear();
        // With no selection, draw skips the bar; the strip's stored position and edges stay until
        // the next selection or layout.
        selectedTab = null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    /**
     * Text colors of unselected and selected tabs.
     */
    public void setTabTextColors(int normalColor, int selectedColor) {
        // ColorStateList uses the first state set that matches, and the empty set matches any
        // view, so the selected entry must come first.
        tabTextColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{selectedColor, normalColor});
        for (Tab tab : tabs) {
            tab.view.setTextColor(tabTextColors);
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        tabStrip.indicatorPaint.setColor(color);
        tabStrip.invalidate();
    }

    /**
     * Selecting the selected tab again reports onTabReselected; otherwise the old tab hears
     * onTabUnselected before the new one hears onTabSelected.
     */
    void selectTab(Tab tab) {
        // This is an identity check; a reselect neither moves nor animates the indicator.
        if (selectedTab == tab) {
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = selectedTab;
        selectedTab = tab;
        for (Tab t : tabs) {
            t.view.setSelected(t == tab);
        }
        // For example, switching from tab 0 to tab 2 updates the views, starts the slide to 2,
        // then calls onTabUnselected(tab 0) and finally onTabSelected(tab 2).
        animateIndicatorTo(tab.position);
        if (previous != null && onTabSelectedListener != null) {
            onTabSelectedListener.onTabUnselected(previous);
        }
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(tab);
        }
    }

    private TextView createTabView(final Tab tab) {
        TextView view = new TextView(getContext());
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine();
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setText(tab.text);
        // Null until setTabTextColors runs; in that case the view keeps TextView's default color.
        if (tabTextColors != null) {
            view.setTextColor(tabTextColors);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab);
            }
        });
        return view;
    }

    /**
     * Slides the indicator to the tab at position and scrolls that tab into view. Before the tabs
     * are laid out the indicator is placed when layout happens.
     */
    private void animateIndicatorTo(final int position) {
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }
        View target = tabStrip.getChildAt(position);
        // Snaps instead of sliding when the target has no layout yet or the bar was never placed.
        // If the target still has width 0, onLayout places the bar later.
        if (target == null || target.getWidth() == 0 || tabStrip.indicatorRight < 0) {
            tabStrip.setIndicatorPosition(position);
            return;
        }
        // Mid-slide these are partway edges, since the old slide was just cancelled, so a quick
        // second tap continues from where the bar is.
        final int startLeft = tabStrip.indicatorLeft;
        final int startRight = tabStrip.indicatorRight;
        final int endLeft = target.getLeft();
        final int endRight = target.getRight();
        indicatorAnimator = AnimatorProvider.createAnimator();
        indicatorAnimator.setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
        indicatorAnimator.setDuration(ANIMATION_DURATION);
        // Animates a fraction so that one animator moves both edges; for example, from 0..100 to
        // 200..300, fraction 0.5 gives 100..200.
        indicatorAnimator.setFloatValues(0f, 1f);
        indicatorAnimator.addUpdateListener(new AnimatorWrapper.WrapperUpdateListener() {
            @Override
            public void onUpdate(AnimatorWrapper animator) {
                float fraction = animator.getAnimatedFraction();
                tabStrip.setIndicator(position,
                        AnimationUtils.lerp(startLeft, endLeft, fraction),
                        AnimationUtils.lerp(startRight, endRight, fraction));
            }
        });
        indicatorAnimator.start();
        // Centres the tab: a tab at 400..600 px in a view 300 px wide scrolls to 400 + 100 - 150 =
        // 350. The scroll view clamps targets that fall out of range.
        smoothScrollTo(target.getLeft() + target.getWidth() / 2 - getWidth() / 2, 0);
    }

    /**
     * One tab: its text and its position in the layout.
     */
    public static final class Tab {
        private TextView view;
        private CharSequence text;
        private int position = -1;

        Tab() {
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Holds the tab views and draws the indicator under the selected one.
     */
    private class SlidingTabStrip extends LinearLayout {
        final Paint indicatorPaint = new Paint();
        final int indicatorHeight;
        int selectedPosition;
        /**
         * -1 means not placed: draw hides the bar, and animateIndicatorTo snaps rather than
         * slides.
         */
        int indicatorLeft = -1;
        int indicatorRight = -1;

        SlidingTabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // Without this, a LinearLayout skips draw and the indicator would never paint.
            setWillNotDraw(false);
            indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        }

        void setIndicatorPosition(int position) {
            selectedPosition = position;
            updateIndicatorPosition();
        }

        void setIndicator(int position, int left, int right) {
            selectedPosition = position;
            // Repaints only when an edge moves; postInvalidateOnAnimation defers the redraw to the
            // next frame.
            if (left != indicatorLeft || right != indicatorRight) {
                indicatorLeft = left;
                indicatorRight = right;
                postInvalidateOnAnimation();
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // While a slide runs, the animator owns the edges; snapping here would jump the bar to
            // the target mid-slide.
            if (indicatorAnimator == null || !indicatorAnimator.isRunning()) {
                updateIndicatorPosition();
            }
        }

        private void updateIndicatorPosition() {
            View selected = getChildAt(selectedPosition);
            if (selected != null && selected.getWidth() > 0) {
                setIndicator(selectedPosition, selected.getLeft(), selected.getRight());
            } else {
                setIndicator(selectedPosition, -1, -1);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            // Drawn after super.draw, so the bar lies over the tab views along the bottom
            // indicatorHeight pixels.
            if (selectedTab != null && indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
                canvas.drawRect(indicatorLeft, getHeight() - indicatorHeight, indicatorRight, getHeight(), indicatorPaint);
            }
        }
    }
}
