/*
 * Enterprise home screen built on BaseTabActivity: it supplies the content and hotseat view ids
 * and registers two hotseat items, a home tab backed by CompanyHomeFragment and a center tab
 * backed by CompanyCenterFragment. While the display info is set up, it reads a tab index from the
 * launching intent and switches to that tab 200 ms later through a main-looper handler. onDestroy
 * removes the pending switch. Every fragment switch also reapplies the status bar style.
 */
package com.garneren.business.enterprise.services.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.enterprise.services.R;
import com.garneren.business.enterprise.services.ui.fragment.CompanyCenterFragment;
import com.garneren.business.enterprise.services.ui.fragment.CompanyHomeFragment;
import com.garneren.business.workspace.BaseTabActivity;
import com.garneren.business.workspace.content.HotseatDisplayItem;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.statistics.StatisticsManager;

@Route(path = "/business/enterprise/services/ui/activity/MainCompanyActivity")
public class MainCompanyActivity extends BaseTabActivity {
    /**
     * Static, so it outlives any one activity instance; the pending switch is removed in onDestroy
     * for that reason.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int tabIndex;
    private Runnable mSwitchTabRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.corpor_activity_main_company);
        StatisticsManager.getInstance().onEvent("企业版首页");
        init(savedInstanceState);
    }

    @Override
    protected int getContentId() {
        return R.id.company_home_fragment_container;
    }

    @Override
    protected int getHotseatId() {
        return R.id.company_home_bottom_tab;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void initDisplayInfo() {
        super.initDisplayInfo();
        HotseatDisplayItem companyhomeItem = new HotseatDisplayItem("company_home_tab", 3, CompanyHomeFragment.class.getName(),
                R.string.corpor_tab_name_home,
                R.mipmap.corpor_company_home_nor, R.mipmap.corpor_company_home_sel,
                R.color.corpor_tab_title_normal,
                R.color.corpor_tab_title_selected,
                null, null, 0);
        mHotseatDisplayInfos.add(companyhomeItem);

        HotseatDisplayItem companycenterItem = new HotseatDisplayItem("company_center_tab", 3, CompanyCenterFragment.class.getName(),
                R.string.corpor_tab_name_setting,
                R.mipmap.corpor_company_center_nor, R.mipmap.corpor_company_center_sel,
                R.color.corpor_tab_title_normal,
                R.color.corpor_tab_title_selected,
                null, null, 1);
        mHotseatDisplayInfos.add(companycenterItem);

        // Runs after both items are added, so the requested index can refer to either registered
        // tab.
        switchToRequestedTab(getIntent());
    }


    @Override
    public void switchFragment(int switchIndex, Bundle bundle, boolean isPreSel, boolean isSplashClick) {
        super.switchFragment(switchIndex, bundle, isPreSel, isSplashClick);
        // Applied after the base class has performed its switch, on every switch path including
        // the one-argument overload.
        StatusBarUtils.setStatusBarStyle(this,true,false);
    }

    @Override
    protected void onDestroy() {
        mMainHandler.removeCallbacks(mSwitchTabRunnable);
        super.onDestroy();
    }

    @Override
    protected int getDefaultTabIndex() {
        return 0;
    }

    private void switchToRequestedTab(Intent intent) {
        int toTabIndex = readTabIndex(intent);
        if (toTabIndex != -1) {
            mSwitchTabRunnable = new Runnable() {
                @Override
                public void run() {
                    switchFragment(toTabIndex);
                }
            };
            // Posted with a 200 ms delay rather than run during display setup. The runnable is
            // kept so onDestroy can cancel it.
            mMainHandler.postDelayed(mSwitchTabRunnable, 200);
        }
    }

    private static final String BUNDLE_PARAM_INDEX = "index";
    /**
     * Reads the "index" extra. Bundle.getInt returns 0 when the key is absent, and an intent with
     * no extras also gives 0, so the result is -1 only when the sender put -1, which skips the
     * switch. The value is also stored in tabIndex for getInTabindex.
     */
    private int readTabIndex(Intent toWork) {
        int tabIndex;
        Bundle extra = toWork.getExtras();
        if(extra != null){
            tabIndex = extra.getInt(BUNDLE_PARAM_INDEX);
        }else{
            tabIndex = 0;
        }
        this.tabIndex = tabIndex;
        return tabIndex;
    }
    public int getInTabindex(){
        return tabIndex;
    }

    public void switchFragment(int autoToFragment) {
        // Convenience overload with no bundle and both flags false.
        switchFragment(autoToFragment,null,false,false);
    }
}
