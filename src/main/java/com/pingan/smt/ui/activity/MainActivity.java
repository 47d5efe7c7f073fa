/*
 * Hosts the app's main screen: a bottom tab bar of five tabs whose fragments are switched inside
 * one container, plus popup ads, push badges, login-driven cleanup and a step counter. The base
 * tab activity builds tabs from the display items added in initDisplayInfo. Tab changes then run
 * through switchFragment. Launch and new intents can pick a tab through a string "tabIndex" extra,
 * applied after a 200 ms delay. Account and message events arrive over EventBus on the main
 * thread. A background start binds the step service, and a main-thread handler then polls it every
 * 3 seconds and posts changed counts as events.
 */
package com.pingan.smt.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.step.counter.aidl.IStepService;
import com.garneren.business.businessfingerprint.FingerprintCallback;
import com.garneren.business.businessfingerprint.FingerprintHelper;
import com.garneren.business.businessfingerprint.ReleaseCallback;
import com.garneren.business.ota.OtaListener;
import com.garneren.business.paservice.core.PaServiceManager;
import com.garneren.business.push.PushHelper;
import com.garneren.business.push.session.PushSession;
import com.garneren.business.user.LoginCallback;
import com.garneren.business.user.UserManager;
import com.garneren.business.workspace.AffairsPageFragment;
import com.garneren.business.workspace.BaseTabActivity;
import com.garneren.business.workspace.ScanCarCodeFragment;
import com.garneren.business.workspace.TLifePageFragment;
import com.garneren.business.workspace.TMainPageFragment;
import com.garneren.business.workspace.TMinePageFragment;
import com.garneren.business.workspace.content.HotseatDisplayItem;
import com.garneren.business.workspace.widget.Hotseat;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.base.activity.listener.HotseatClickListener;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.displayads.listener.AdClickListener;
import com.garneren.lib.displayads.bean.AdsBean;
import com.garneren.lib.displayads.presenter.AdsPresenter;
import com.garneren.lib.hybrid.eh.HybridEventHandler;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.net.resp.BaseRespObserver;
import com.garneren.lib.router.RouterManager;
import com.garneren.lib.statistics.IPascStatistics;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.stats.countly.CountlyStatistics;
import com.garneren.lib.userbase.user.manager.UserBaseManager;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.garneren.lib.widget.tangram.util.ResourceUtils;
import com.pingan.smt.R;
import com.pingan.smt.tab.TabPresenter;
import com.pingan.smt.servicepool.net.ServicePoolLoader;
import com.pingan.smt.servicepool.net.response.ServicePoolResponse;
import com.pingan.smt.util.LoginStatusManager;
import com.pingan.smt.util.WebViewCacheManager;
import com.ralrazo.businessstep.lib.ForegroundServiceStarter;
import com.ralrazo.businessstep.lib.PaStepService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面中转与容器Activity
 * 0.init，添加并切换至首页Fragment
 * 1.每个Tab界面显示的切换
 * 2.融合扫码
 */
@Route(path = "/app/main/home")
public class MainActivity extends BaseTabActivity implements HotseatClickListener {
    /**
     * Public static flag rewritten by getTabStatName on every tab switch: 1 after switching to the
     * scan tab, 0 for every other type, including unknown ones.
     */
    public static int indexFragment = 0;
    /**
     * 首页
     */
    public static final int TAB_HOME = 0;
    /**
     * 政务
     */
    public static final int TAB_AFFAIRS = 1;
    /**
     * 扫码
     */
    public static final int TAB_SCAN = 2;
    /**
     * 生活
     */
    public static final int TAB_LIFE = 3;
    /**
     * 设置
     */
    public static final int TAB_SETTINGS = 4;
    /**
     * 首页标签
     */
    public static final String CLASS_ID_HOME = "home_tab";
    /**
     * 政务标签
     */
    public static final String CLASS_ID_AFFAIRS = "affairs_tab";
    /**
     * 扫码标签
     */
    public static final String CLASS_ID_SCAN = "scan_tab";
    /**
     * 生活标签
     */
    public static final String CLASS_ID_LIFE = "life_tab";
    /**
     * 设置标签
     */
    public static final String CLASS_ID_SETTINGS = "settings_tab";
    /**
     * 默认tab
     */
    public static final int DEFAULT_TAB_INDEX = TAB_HOME;
    /**
     * 默认tabClassId
     */
    public static final String DEFAULT_TAB_CLASS_ID = CLASS_ID_HOME;

    /**
     * Static handler on the main looper used only to delay intent-driven tab switches; onDestroy
     * removes the pending runnable from it.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the most recently posted tab-switch runnable, so it can be removed in onDestroy.
     */
    private Runnable mSwitchTabRunnable;

    /**
     * 获取内容容器id
     *
     * @return int
     */
    @Override
    protected int getContentId() {
        return R.id.home_fragment_container;
    }

    /**
     * 获取tab入口id
     *
     * @return int
     */
    @Override
    protected int getHotseatId() {
        return R.id.home_bottom_tab;
    }

    /**
     * 获取默认tab
     *
     * @return int
     */
    @Override
    protected int getDefaultTabIndex() {
        return DEFAULT_TAB_INDEX;
    }

    /**
     * 当前tab
     */
    private int currentTabIndex = DEFAULT_TAB_INDEX;
    private boolean tabAnimationEnabled = true;
    /**
     * 弹窗广告
     */
    private AdsPresenter adsPresenter;
    private TabPresenter tabBarController;
    /**
     * Collected subscriptions, cleared in onDestroy.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    /**
     * 最后一次按返回的时间
     */
    private long lastBackPressTime;
    /**
     * One-shot callback: onResume fires it with 0 and then clears it, so it runs at most once per
     * assignment.
     */
    private FingerprintCallback fingerprintCallback;

    /**
     * Middle (scan) tab icon, whose visibility and image are driven by refreshMiddleTab and
     * setMiddleTabImg.
     */
    private ImageView middleTabIcon;
    private View mainLineView;
    private ImageView bgLineImage;

    /**
     * 初始化data入口，生命周期按onCreate->onStart->onResume来执行
     * 0.init，添加并切换至首页Fragment
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration and the view lookups come before init, because init hands
        // bgLineImage to the tab presenter and would otherwise pass null.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);

        middleTabIcon = (ImageView) findViewById(R.id.main_tab_scancode_iv_icon);
        mainLineView = findViewById(R.id.main_lineview);
        bgLineImage = (ImageView) findViewById(R.id.bglineImage);
        // 初始化tab
        init(savedInstanceState);

        // 弹窗广告
        adsPresenter = new AdsPresenter(this, "", new AdClickListener() {
            @Override
            public void onAdClick(final AdsBean adsBean) {
                MainActivity.this.onAdClick(adsBean);
            }
        });

        fetchConfig();

        setupPlaceholder();

        LoginStatusManager.getInstance().addListener(MainActivity.this, new OtaListener() {
            @Override
            public void onResult(boolean isNewFirmware) {
                if (!isNewFirmware) {
                    loadAds(0);
                }
            }
        });

        PushHelper.refreshUnreadBadge();

        // 切换tab
        switchTabFromIntent(getIntent());

        // Starts the step foreground service, then does the step-service binding off the main
        // thread in initInBackground.
        ForegroundServiceStarter.startStepService(getApplication());

        initInBackground();

    }

    /**
     * 接收新intent，切换tab
     *
     * @param intent Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 切换tab
        switchTabFromIntent(intent);
    }

    /**
     * 获取Index
     *
     * @param intent Intent
     * @return int
     */
    private int getTabIndex(Intent intent) {
        // Reads the tab from the string extra "tabIndex" and returns -1 when there are no extras
        // or the value is empty. For example, "3" gives TAB_LIFE. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String tabIndex = extras.getString("tabIndex");
            if (!TextUtils.isEmpty(tabIndex)) {
                return Integer.parseInt(tabIndex);
            }
        }
        return -1;
    }

    /**
     * 资源释放
     * 0.广告销毁
     * 1.EventBus注销
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 广告销毁
        if (adsPresenter != null) {
            adsPresenter.detach();
        }
        // 注销
        EventBus.getDefault().unregister(this);

        LoginStatusManager.getInstance().release();

        // Tears down in reverse of setup: ad presenter, EventBus, login-status listener,
        // subscriptions, the step polling loop and pending tab switch, the service binding, and
        // finally the tab presenter.
        disposables.clear();

        //解除服务绑定
        stepHandler.removeCallbacksAndMessages(null);
        mMainHandler.removeCallbacks(mSwitchTabRunnable);
        // The connection is only assigned once the background init has run, so it may still be
        // null here.
        if (stepServiceConnection != null) {
            unbindService(stepServiceConnection);
        }
        if (tabBarController != null) {
            tabBarController.detach();
        }
    }

    /**
     * 切换tab
     * 1.指定tab真正的跳转
     *
     * @param intent Intent
     */
    private void switchTabFromIntent(Intent intent) {
        // A -1 index means the intent asked for no tab, and nothing is scheduled.
        final int tabIndex = getTabIndex(intent);
        if (tabIndex != -1) {
            mSwitchTabRunnable = new Runnable() {
                @Override
                public void run() {
                    switchFragment(tabIndex, null, false, false);
                }
            };
            // The 200 ms delay lets the activity's own tab setup finish before the requested tab
            // is switched to.
            mMainHandler.postDelayed(mSwitchTabRunnable, 200);
        }
    }

    /**
     * 初始化tab数据 ，加载tab 转 Fragment
     */
    @Override
    protected void initDisplayInfo() {
        super.initDisplayInfo();
        // Items are added in tab order: home, affairs, scan, life, settings. Each item passes its
        // TAB_ constant as the last argument, so the item variable names do not need to match the
        // position.
        HotseatDisplayItem item0 = new HotseatDisplayItem(CLASS_ID_HOME, 3, TMainPageFragment.class.getName(), R.string.tab_name_home, R.drawable.main_tab_home_nor, R.drawable.main_tab_home_sel, R.color.workspace_tab_title_normal, R.color.workspace_tab_title_selected, null, null, TAB_HOME);
        mHotseatDisplayInfos.add(item0);

        HotseatDisplayItem item1 = new HotseatDisplayItem(CLASS_ID_AFFAIRS, 3, AffairsPageFragment.class.getName(), R.string.tab_name_affairs, R.drawable.main_tab_affair_nor, R.drawable.main_tab_affair_sel, R.color.workspace_tab_title_normal, R.color.workspace_tab_title_selected, null, null, TAB_AFFAIRS);
        mHotseatDisplayInfos.add(item1);

        // The scan item uses the same drawable for both its normal and selected states.
        HotseatDisplayItem item2 = new HotseatDisplayItem(CLASS_ID_SCAN, 3, ScanCarCodeFragment.class.getName(), R.string.tab_name_scan_code, R.drawable.bg_translate, R.drawable.bg_translate, R.color.workspace_tab_title_normal, R.color.workspace_tab_title_selected, null, null, TAB_SCAN);
        mHotseatDisplayInfos.add(item2);

        HotseatDisplayItem item4 = new HotseatDisplayItem(CLASS_ID_LIFE, 3, TLifePageFragment.class.getName(), R.string.tab_name_life, R.drawable.main_tab_life_nor, R.drawable.main_tab_life_sel, R.color.workspace_tab_title_normal, R.color.workspace_tab_title_selected, null, null, TAB_LIFE);
        mHotseatDisplayInfos.add(item4);

        HotseatDisplayItem item3 = new HotseatDisplayItem(CLASS_ID_SETTINGS, 3, TMinePageFragment.class.getName(), R.string.tab_name_setting, R.drawable.main_tab_mine_nor, R.drawable.main_tab_mine_sel, R.color.workspace_tab_title_normal, R.color.workspace_tab_title_selected, null, null, TAB_SETTINGS);
        mHotseatDisplayInfos.add(item3);
    }

    /**
     * 切换fragment
     * 1.tab统计
     * 2.扫码单独处理
     *
     * @param type          int
     * @param extra         Bundle
     * @param animated      boolean
     * @param replaceBackto boolean
     */
    @Override
    public void switchFragment(int type, Bundle extra, boolean animated, boolean replaceBackto) {
        // Every tab except home (type 0) sets the status bar style here; the home tab leaves it
        // unchanged.
        if (type != 0) {
            StatusBarUtils.setStatusBarStyle(MainActivity.this, true, false);
        }
        // tab统计
        StatisticsManager.getInstance().onEvent("app_tab", getTabStatName(type));

        // 扫码单独处理
        if (type == TAB_SCAN) {
            if (extra == null) {
                extra = new Bundle();
            }
            // When already logged in, the tab switches right away with a fixed boot page URL and
            // immersive, headless display flags.
            if (UserManager.getInstance().isLogin()) {
                currentTabIndex = type;
                WebStrategy strategy = new WebStrategy();
                strategy.url = "https://citypass.example/page/boot/index.html?entry=home";
                strategy.immerse = 8;
                strategy.nohead = 1;
                strategy.nourlhead = 1;
                strategy.showshadow = 1;
                extra.putSerializable("extra_strategy", strategy);
                super.switchFragment(type, extra, animated, replaceBackto);
            } else {
                // extra is reassigned above, so it is not effectively final and cannot be captured
                // by the anonymous callback; this final copy is captured instead.
                final Bundle extra_tmp = extra;
                UserManager.getInstance().requireLogin(new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        // currentTabIndex changes only after login succeeds, so if login fails or
                        // is cancelled the previous tab index is still available to restore.
                        currentTabIndex = type;
                        WebStrategy strategy = new WebStrategy();
                        strategy.url = "https://citypass.example/page/boot/index.html?entry=home";
                        strategy.nohead = 1;
                        strategy.nourlhead = 1;
                        strategy.showshadow = 1;
                        strategy.immerse = 8;

                        extra_tmp.putSerializable("extra_strategy", strategy);
                        MainActivity.super.switchFragment(type, extra_tmp, animated, replaceBackto);
                        // Moves the bar focus to the scan tab once the deferred switch has
                        // happened.
                        mHotseat.setFocusIndex(currentTabIndex);
                    }

                    @Override
                    public void onLoginFailed() {
                        // Returns bar focus to the tab that was showing before the scan tab was
                        // tapped.
                        mHotseat.setFocusIndex(currentTabIndex);
                    }

                    @Override
                    public void onLoginCancled() {
                        mHotseat.setFocusIndex(currentTabIndex);
                    }
                });
            }
        } else {
            currentTabIndex = type;
            super.switchFragment(type, extra, animated, replaceBackto);
        }
    }

    @Override
    public void onItemClick(int type) {
        super.onItemClick(type);
        // 刷新推送角标
        if (type == TAB_HOME || type == TAB_LIFE) {
            PushHelper.refreshUnreadBadge();
        }
        // 加载广告
        loadAds(type);
    }

    /**
     * 获取统计用的tab名字
     *
     * @param type int
     * @return String
     */
    private String getTabStatName(int type) {
        // Maps a tab type to its statistics label, and sets indexFragment to 1 for the scan tab
        // and 0 otherwise. Unknown types are reported as the home label.
        switch (type) {
            case TAB_HOME:
                indexFragment = 0;
                return "首页";
            case TAB_AFFAIRS:
                indexFragment = 0;
                return "政务";
            case TAB_SCAN:
                indexFragment = 1;
                return "市民卡";
            case TAB_LIFE:
                indexFragment = 0;
                return "生活";
            case TAB_SETTINGS:
                indexFragment = 0;
                return "我的";
            default:
                indexFragment = 0;
                return "首页";
        }
    }

    /**
     * 加载广告
     *
     * @param type tab类型
     */
    private void loadAds(int type) {
        if (adsPresenter != null) {
            // Ads are requested with the current account token, keyed by tab type.
            String token = AppProxy.getInstance().getAccount().getToken();
            adsPresenter.load(type, token);
        }
    }

    /**
     * 广告点击
     *
     * @param adsBean 广告
     */
    private void onAdClick(AdsBean adsBean) {
        // Ignores clicks on ads that have no target.
        if (adsBean == null || TextUtils.isEmpty(adsBean.picSkipUrl)) {
            return;
        }

        // Both branches route to the target, but only http or https targets also close the ad
        // popup. Other schemes leave it open.
        if (adsBean.picSkipUrl.startsWith("http://") || adsBean.picSkipUrl.startsWith("https://")) {
            RouterManager.getInstance().open(this, adsBean.picSkipUrl, null);
            //跳转h5时关闭广告
            if (null != adsPresenter) {
                adsPresenter.dismiss();
            }
        } else {
            RouterManager.getInstance().open(this, adsBean.picSkipUrl, null);
        }
        // The click is logged with the ad title whichever branch was taken.
        StatisticsManager.getInstance().onEvent("ad_pop_click", adsBean.title);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Notifies the push session and statistics of the resume; onPause makes the matching
        // statistics call.
        PushSession.onResume(this);
        StatisticsManager.getInstance().onResume(this);

        if (fingerprintCallback != null) {
            fingerprintCallback.onCallback(0);
            fingerprintCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }


    /**
     * 退出
     */
    private void exit() {
        // Exit needs two back presses within 2000 ms. For example, with lastBackPressTime at 0, a
        // press at 10000 is more than 2000 later, so it shows the toast and records 10000. A
        // second press at 11500 (1500 later) finishes the activity. A press at exactly 12000 (2000
        // later) is not more than 2000 and also exits.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastBuilder.with(this).setText("再按一次退出").build().show();

            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(CommonEvent msgEvent) {
        // Events with a null event or null tag are ignored. Each tag case ends with a break, so
        // only one branch runs per event.
        if (null != msgEvent && null != msgEvent.getTag()) {
            switch (msgEvent.getTag()) {
                case "user_login_status": {
                    String flag = (String) msgEvent.getParams().get("status");
                    // Only the logout value of the status triggers cleanup: push tags, the service
                    // provider session and web data are cleared, and the life page is told to
                    // refresh.
                    if ("user_login_status_out_value".equals(flag)) {
                        PushHelper.clearPushTags();
                        // 登出后清理数据
                        PaServiceManager.getInstance().getProvider().logout();
                        WebViewCacheManager.clearWebData();
                        EventBus.getDefault().post(new CommonEvent("lifeRefreshAndload"));
                    }
                }
                break;
                case "user_from_exit": {
                    PushHelper.clearPushTags();
                }
                break;
                case "user_login_succeed": {
                    //绑定推送标签
                    PushHelper.bindPushTags();

                    // After login, the user is guided to set up a fingerprint login when the
                    // device supports it.
                    if (FingerprintHelper.isFingerprintAvailable()) {
                        FingerprintHelper.checkAndGuide((FragmentActivity) this, (ReleaseCallback) null);
                    }
                    List<IPascStatistics> statisticsList = StatisticsManager.getInstance().getStatistics();
                    if (statisticsList != null) {
                        for (IPascStatistics statistics : statisticsList) {
                            if (statistics instanceof CountlyStatistics) {
                                // For each Countly statistics backend, the user profile is
                                // updated. The sex flag is true only when the stored value equals
                                // "1", and a null value here would throw.
                                boolean sex = UserBaseManager.getInstance().getUserInfo().getSex().equals("1");
                                ((CountlyStatistics) statistics).updateUserProfile(UserManager.getInstance().getUserInfo("userID"), sex, UserManager.getInstance().getUserInfo("birthday"));
                            }
                        }
                    }
                }
                break;
                case "user_invalid_token": {
                    PushHelper.clearPushTags();
                }
                break;
                case "user_kickoff_tag": {
                    PushHelper.handleKickoff();
                }

                break;
                case "message_refresh_num_tag": {
                    PushHelper.refreshUnreadBadge();
                }
                break;
                case "message_show_num_tag": {
                    try {
                        // A missing or non-numeric count makes Integer.valueOf throw; the catch
                        // below logs the error and skips the badge update.
                        int message_num = Integer.valueOf((String) msgEvent.getParams().get("message_num_key"));
                        // The home fragment is found by its simple class name used as the fragment
                        // tag. When it is not attached, nothing is updated.
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TMainPageFragment.class.getSimpleName());
                        if (fragment != null && fragment instanceof TMainPageFragment) {
                            ((TMainPageFragment) fragment).updateUnReadCount(message_num);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    /**
     * 加载ServicePool接口
     */
    private void fetchConfig() {
        // Loads the service pool config; the result handler and the error handler both do nothing
        // with the response.
        ServicePoolLoader.loadServicePool(this).subscribe(new BaseRespObserver<ServicePoolResponse>() {

            @Override
            public void onSuccess(ServicePoolResponse servicePoolResponse) {
                handleResponse(servicePoolResponse);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }

            public void handleResponse(ServicePoolResponse data) {
            }
        });
    }

    /**
     * Callback-only handler created on the thread that builds the activity, normally the main
     * thread, so poll callbacks run there.
     */
    private Handler stepHandler = new Handler(new StepPollCallback());
    private ServiceConnection stepServiceConnection;
    private IStepService stepService;
    /**
     * Last step count read from the service, compared against each poll so that events are posted
     * only on change.
     */
    private int stepCount;
    /**
     * Poll interval in milliseconds, used both for the first poll after binding and for each
     * reschedule.
     */
    private long stepPollDelay = 3000;

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.getInstance().onPause(this);
    }

    class StepPollCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // Message 0 is the poll tick. Each tick reads the count if the service is bound, posts
            // an event only when the value changed, and always schedules the next tick. The loop
            // therefore keeps running until onDestroy clears the handler.
            if (msg.what == 0) {
                if (stepService != null) {
                    // A RemoteException leaves newStepCount at 0, so a failed read is treated as a
                    // count of zero.
                    int newStepCount = 0;
                    try {
                        newStepCount = stepService.getStepCount();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (stepCount != newStepCount) {
                        stepCount = newStepCount;
                        postStepUpdate();
                    }
                }

                stepHandler.sendEmptyMessageDelayed(0, stepPollDelay);
            }
            return false;
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Forces fontScale back to 1, so the system font size setting does not scale this screen's
        // text. The change is written into the shared Resources object itself.
        if (resources != null && resources.getConfiguration().fontScale != 1) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }


    /**
     * Shows either the middle icon or the divider line, never both.
     */
    public void refreshMiddleTab(boolean show) {
        middleTabIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        mainLineView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void initInBackground() {
        // Runs the step-service init on an io thread and completes immediately. The subscription
        // is not kept, so it cannot be cancelled.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                init();
                e.onComplete();
            }
        }).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe();
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        // The tab presenter is built, set to report back to this activity and bound to the
        // background line image before the base class initialises the tabs.
        tabBarController = new TabPresenter(this, "android.pasc.smt.tabbar", (Hotseat) findViewById(R.id.home_bottom_tab));
        tabBarController.setListener(this);
        tabBarController.bindTabs(bgLineImage);
        super.init(savedInstanceState);
    }

    private void init() {

        // Registers this activity with the hybrid event handler, then starts the step service and
        // binds to it so the count can be read.
        HybridEventHandler.getInstance().register(this);

        //步数处理

        Intent intent = new Intent(this, PaStepService.class);
        startService(intent);
        stepServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // On connect, the count is read once and posted, and then the polling loop starts.
                // A RemoteException skips the first post but still starts polling.
                stepService = IStepService.Stub.asInterface(service);
                try {
                    stepCount = stepService.getStepCount();
                    postStepUpdate();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                stepHandler.sendEmptyMessageDelayed(0, stepPollDelay);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE creates the service if needed; the service was also started above with
        // startService.
        bindService(intent, stepServiceConnection, BIND_AUTO_CREATE);
    }

    private void postStepUpdate() {
        // A count of 0 is never posted, so both an unbound read and a genuine zero leave
        // subscribers untouched.
        if (stepCount != 0) {
            CommonEvent commonEvent = new CommonEvent("update_my_step");
            commonEvent.put("update_step_num", String.valueOf(stepCount));
            EventBus.getDefault().post(commonEvent);
        }
    }

    private void setupPlaceholder() {
    }

    public void setMiddleTabImg(String imageUrl) {
        // imageUrl is first tried as a local resource name. Only when that fails is it loaded as
        // an image URL, with the view's tagged default image, or ic_img_error_44 if none is
        // tagged, used for both placeholder and error.
        Integer resourceId = ResourceUtils.getResourceIdByName(middleTabIcon.getContext().getApplicationContext(), imageUrl);
        Integer defOrErrIcon = (Integer) middleTabIcon.getTag(R.integer.tag_key_default_image);
        if (defOrErrIcon == null) {
            defOrErrIcon = R.drawable.ic_img_error_44;
        }
        if (resourceId != null) {
            middleTabIcon.setImageResource(resourceId);
        } else {
            ImageLoader.getInstance()
                    .display(imageUrl, middleTabIcon, defOrErrIcon, defOrErrIcon, 0);
        }

    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

}
