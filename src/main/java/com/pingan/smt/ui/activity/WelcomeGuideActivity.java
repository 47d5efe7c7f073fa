/*
 * Shows a four-page guide full screen in a ViewPager. A row of dot indicators sits below it, and
 * its child ImageViews are matched to pages by index. Swipes and dot taps both go through
 * updateIndicator, which widens the new dot, shrinks the previous one and hides the row on the
 * last page. Tapping the last page opens the main screen. onPause saves that the guide was seen
 * and finishes, so leaving by any route ends the guide.
 */
package com.pingan.smt.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garneren.lib.base.util.SPUtils;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.widget.refreshlayout.util.DensityUtil;
import com.pingan.smt.R;
import com.pingan.smt.ui.adapter.GuideViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends Activity implements View.OnClickListener {

    private ViewPager viewPager;
    private List<View> guideViews;//引导页面资源
    /**
     * The length of this table sets the page count, the dot count and which index counts as the
     * last page.
     */
    private static final int guideLayouts[] = {R.layout.guide_view_one,
            R.layout.guide_view_two, R.layout.guide_view_three, R.layout.guide_view_four};
    private GuideViewPagerAdapter pagerAdapter;
    private LinearLayout indicatorLayout;
    private ImageView indicators[];
    /**
     * Index of the dot currently selected; set to 0 in initIndicators.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);

        guideViews = new ArrayList<View>();
        //生成View,以便添加到ViewPager中
        View v;
        for (int i = 0; i < guideLayouts.length; i++) {
            //寻找布局资源
            v = LayoutInflater.from(this).inflate(guideLayouts[i], null);
            guideViews.add(v);
        }
        int size = guideViews.size();
        // Only the last page gets a click listener, so a tap anywhere on it opens main; the check
        // guards an empty layout table.
        if (size > 0) {
            guideViews.get(size - 1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterMain();
                }
            });
        }

        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        pagerAdapter = new GuideViewPagerAdapter(guideViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        initIndicators();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause, such as pressing Home or opening main, clears the first-open flag and
        // finishes the guide, so it is not resumed.
        SPUtils.getInstance().setParam("welcomePage", "first_open", false);
        StatisticsManager.getInstance().onPause(this);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initIndicators() {
        //获取导航点
        indicatorLayout = (LinearLayout) findViewById(R.id.ll);
        // Expects the indicator layout to have at least as many ImageView children as there are
        // pages. Each dot's Integer tag is its page index for onClick.
        indicators = new ImageView[guideLayouts.length];
        for (int i = 0; i < guideLayouts.length; i++) {
            //获取单个导航点
            indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
            indicators[i].setSelected(false);
            indicators[i].setOnClickListener(this);
            indicators[i].setTag(i);
        }
        currentIndex = 0;
        //当前页面的导航点被选中
        indicators[currentIndex].setSelected(true);

    }

    private void selectPage(int curIndex) {
        if (curIndex < 0 || curIndex >= guideLayouts.length)
            return;
        viewPager.setCurrentItem(curIndex);
    }

    private void updateIndicator(int curIndex) {
        // Re-selecting the current index returns early. Otherwise the same dot would be widened
        // and then shrunk straight back to 5×5.
        if (curIndex < 0 || curIndex > guideLayouts.length)
            return;
        if (currentIndex == curIndex)
            return;
        // With four pages, reaching index 3 hides the dots, and going back shows them again.
        if (curIndex == guideLayouts.length - 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
        indicators[curIndex].setSelected(true);
        // The selected dot becomes 5 dp high by 18 dp wide, and the previous dot returns to 5×5
        // dp.
        setIndicatorSize(indicators[curIndex], DensityUtil.dp2px(5), DensityUtil.dp2px(18));
        indicators[currentIndex].setSelected(false);
        setIndicatorSize(indicators[currentIndex], DensityUtil.dp2px(5), DensityUtil.dp2px(5));
        currentIndex = curIndex;
    }

    /**
     * Takes height before width, and expects the view to sit in a LinearLayout.
     */
    private void setIndicatorSize(ImageView imageView, int height, int width) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Dots carry Integer tags, which never equal the string "enter". Only a view tagged
        // "enter" opens main here.
        if (v.getTag().equals("enter")) {
            enterMain();
            return;
        }
        int position = (Integer) v.getTag();
        // setCurrentItem also fires onPageSelected, so updateIndicator runs twice. The second call
        // returns early because currentIndex already matches.
        selectPage(position);
        updateIndicator(position);
    }

    /**
     * Only page selection is handled; scroll callbacks are ignored.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            //更改指示器状态
            updateIndicator(position);
        }
    }

    /**
     * Finishing here removes the guide from the back stack, so back from main does not return to
     * it.
     */
    private void enterMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
