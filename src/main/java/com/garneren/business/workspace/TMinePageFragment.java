/*
 * Builds the user's personal page from a page config and keeps it in step with login,
 * certification and profile changes. onCreateView caches the toolbar and header views, and
 * onViewCreated then wires the toolbar fade and click listeners; both rely on those cached fields,
 * so this order matters. The header card is filled through the "getPersonalHeader" load handler
 * from the current AppProxy user. Cell clicks are routed by their "eventId". EventBus subscribers
 * call refreshView, which marks every card as unloaded so the engine loads it again.
 * mToolbarBgAlpha is the toolbar state shared by the scroll handler, setToolbarState and
 * onHiddenChanged.
 */
package com.garneren.business.workspace;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.roundview.RoundTextView;
import com.garneren.business.businessfingerprint.FingerprintHelper;
import com.garneren.business.businessfingerprint.FingerprintResult;
import com.garneren.business.mine.activity.MeProfileActivity;
import com.garneren.business.mine.activity.SettingsActivity;
import com.garneren.business.user.utils.EventUtils;
import com.garneren.business.user.FaceCheckCallback;
import com.garneren.business.user.FaceCheckManager;
import com.garneren.business.workspace.impl.TPersonalHeaderModel;
import com.garneren.business.workspace.util.BarUtils;
import com.garneren.bussnesscommon.handler.TangramClickRecorder;
import com.garneren.bussnesscommon.cell.BottomTextCell;
import com.garneren.bussnesscommon.cell.BottomTextView;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.base.user.IUser;
import com.garneren.lib.base.user.IUserInfo;
import com.garneren.lib.base.util.AppUtils;
import com.garneren.lib.base.util.SPUtils;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.ecardbag.out.EcardManagerImpl;
import com.garneren.lib.ecardbag.out.EcardManagerInter;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.log.PascLog;
import com.garneren.lib.router.RouteNavigator;
import com.garneren.lib.router.RouterManager;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.userbase.user.cert.CertConfig;
import com.garneren.lib.widget.tangram.CellRegistry;
import com.garneren.lib.widget.tangram.DataSourceCell;
import com.garneren.lib.widget.tangram.LeftIconRightTwoTextCell;
import com.garneren.lib.widget.tangram.LeftIconRightTwoTextView;
import com.garneren.lib.widget.tangram.MineCardHeaderCell;
import com.garneren.lib.widget.tangram.MineCardHeaderView;
import com.garneren.lib.widget.tangram.MineHorizontalDividerCell;
import com.garneren.lib.widget.tangram.MineHorizontalDividerView;
import com.garneren.lib.widget.tangram.MyCardListCell;
import com.garneren.lib.widget.tangram.SettingItemCell;
import com.garneren.lib.widget.tangram.SettingItemView;
import com.garneren.lib.widget.tangram.model.BaseCardModel;
import com.garneren.lib.widget.toast.PascToast;
import com.garneren.lib.workspace.handler.CardLoadHandler;
import com.garneren.lib.workspace.handler.event.MyAffairEvent;
import com.garneren.lib.workspace.handler.event.MyCardEvent;
import com.garneren.lib.workspace.handler.event.MyFollowEvent;
import com.garneren.lib.workspace.handler.event.MyPayEvent;
import com.garneren.lib.workspace.handler.event.MyRegisterEvent;
import com.garneren.lib.workspace.handler.event.PraiseEvent;
import com.garneren.lib.workspace.handler.event.ShareEvent;
import com.garneren.lib.workspace.handler.event.SimpleClickEvent;
import com.garneren.lib.workspace.handler.event.WorkspaceEvent;
import com.garneren.lib.workspace.handler.util.UrlResolver;
import com.pingan.smt.view.EcardCell;
import com.pingan.smt.view.ImgTextCell;
import com.pingan.smt.view.MyEcardView;
import com.pingan.smt.view.MyImgTextView;
import com.ralrazo.businessstep.lib.StepStore;
import com.tmall.wireless.tangram.dataparser.concrete.Card;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import widget.ImgleftTextRightOvalBgView;
import widget.TPersonalHeaderView;
import widget.ImgleftTextRightCell;
import widget.TPersonalHeaderCell;

/**
 * View fields are filled by initView, and the scroll fields are kept between scroll events, so the
 * fade is worked out from the last known header position.
 */
public class TMinePageFragment extends BaseConfigurableFragment {

    /**
     * These sex codes are compared with IUserInfo.getSex() in getHeadImgRes. Any other value,
     * including null, gets the neutral default head icon.
     */
    private static final String SEX_MALE = "1";
    private static final String SEX_FEMALE = "2";
    /**
     * Toolbar background alpha, from 0 (transparent) to 255 (opaque). It starts transparent,
     * changes only in setToolbarState, and onHiddenChanged applies it again.
     */
    private int mToolbarBgAlpha = 0;
    private int mStatusBarHeight;
    private Drawable mToolbarBg;
    /**
     * Top of list position 0 in pixels, from the last scroll event where the toolbar had a height.
     * It goes negative once the header slides under the toolbar.
     */
    private double maxOffset;
    public static final String IDPASSED_YES  = "1";

    private LinearLayout mToolBar;
    private TextView mTitle;
    private View mToolBarDivider;
    private ImageView mSettingIv;
    private LinearLayout mLl_mine_header_family;
    private RoundTextView mRedDot;

    /**
     * The id that the base class uses to choose which page config this fragment renders.
     */
    @Override
    protected String getConfigId() {
        return "android.pasc.smt.minepage";
    }

    @Override
    protected boolean isOnlyUseLocalConfig() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return com.pingan.smt.R.layout.mate_tz_mine_fragment_mine;
    }

    /**
     * initView has to run here, before onViewCreated, because setupToolbar and setListener use the
     * fields it fills.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView(view);
        return view;
    }

    /**
     * Maps each component type string in the page config to its cell model class and the view
     * class that draws it. The strings must match the config exactly.
     */
    @Override
    protected void addCell(CellRegistry cellRegistry) {
        super.addCell(cellRegistry);
        cellRegistry.register("component-tpersonalHeader", TPersonalHeaderCell.class, TPersonalHeaderView.class);
        cellRegistry.register("component-imgleftTextRight", ImgleftTextRightCell.class, ImgleftTextRightOvalBgView.class);
        cellRegistry.register("component-leftIconRightTwoText", LeftIconRightTwoTextCell.class, LeftIconRightTwoTextView.class);
        cellRegistry.register("component-settingItem", SettingItemCell.class, SettingItemView.class);
        cellRegistry.register("component-horizontalDivider", MineHorizontalDividerCell.class, MineHorizontalDividerView.class);
        cellRegistry.register("component-mineCardHeader", MineCardHeaderCell.class, MineCardHeaderView.class);
        cellRegistry.register("component-bottomText", BottomTextCell.class, BottomTextView.class);
        cellRegistry.register("component-ecard", EcardCell.class, MyEcardView.class);
        cellRegistry.register("component-imgIconText", ImgTextCell.class, MyImgTextView.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setListener();
    }

    /**
     * A card whose config names the load key "getPersonalHeader" gets its data from
     * getPersonalHeader below.
     */
    @Override
    protected void initCardLoadHandlers(HashMap<String, CardLoadHandler> handlers) {
        super.initCardLoadHandlers(handlers);
        handlers.put("getPersonalHeader", new CardLoadHandler() {
            @Override
            public void loadData(com.tmall.wireless.tangram.TangramEngine engine, Card baseCell,
                                 com.tmall.wireless.tangram.support.async.AsyncLoader.LoadedCallback pagesLoadFinishCallback) {
                getPersonalHeader(engine, baseCell, pagesLoadFinishCallback);
            }
        });
    }

    /**
     * Puts a fresh header model into the cell with id "personalHeader" inside the loading card,
     * re-renders that cell, then finishes the callback so the card counts as loaded. The cast
     * expects a DataSourceCell; if the card has no such cell, setDataSource throws a
     * NullPointerException.
     */
    protected void getPersonalHeader(com.tmall.wireless.tangram.TangramEngine engine, Card baseCell,
                                     com.tmall.wireless.tangram.support.async.AsyncLoader.LoadedCallback callback) {
        TPersonalHeaderModel model = getPersonalHeaderModel();
        com.tmall.wireless.tangram.structure.BaseCell headerCell = baseCell.getCellById("personalHeader");
        ((DataSourceCell) headerCell).setDataSource(model);
        engine.update(headerCell);
        callback.finish();
    }

    /**
     * Starts from logged-out defaults: the login prompt, the uncertified badge and icon, the
     * default head image and the welcome title. Only a logged-in user's name, badge, remote head
     * URL and local fallback image overwrite them. For example, a logged-in certified user with
     * sex "2" gets the certified badge and the woman icon as fallback.
     */
    protected TPersonalHeaderModel getPersonalHeaderModel() {
        TPersonalHeaderModel model = new TPersonalHeaderModel();
        model.setPersonName("点击登录");
        int authIconRes = com.pingan.smt.R.drawable.common_mine_no_real_name;
        model.setAuthIconUrl(authIconRes);
        model.setAuthTitle("未实名");
        model.setImgRes(com.pingan.smt.R.drawable.user_default_head_icon);
        model.setLogintitle("欢迎登录示例城市");
        AppProxy impl = AppProxy.getInstance();
        IUser user = impl.getUser();
        if (user != null && user.isLoggedIn()) {
            model.setPersonName(getPersonName(user));
            model.setAuthTitle(isCertified(user) ? "已实名" : "未实名");
            // isCertified also checks login, but the user is already logged in here, so it reduces
            // to user.isCertified().
            authIconRes = isCertified(user) ? com.pingan.smt.R.drawable.common_mine_real_name : com.pingan.smt.R.drawable.common_mine_no_real_name;
            model.setAuthIconUrl(authIconRes);
            // The URL and the fallback resource are both set. The URL is null when the user has no
            // user info.
            model.setImgUrl(getHeadImg(user));
            model.setImgRes(getHeadImgRes(user));
        }
        return model;
    }

    /**
     * Chooses the local placeholder avatar from the sex code. A null user, missing user info or an
     * unknown code gives the neutral icon.
     */
    protected int getHeadImgRes(IUser user) {
        if (user != null) {
            IUserInfo userInfo = user.getUserInfo();
            if (userInfo != null) {
                String sex = userInfo.getSex();
                if (SEX_MALE.equals(sex)) {
                    return com.pingan.smt.R.drawable.user_default_man_icon;
                } else if (SEX_FEMALE.equals(sex)) {
                    return com.pingan.smt.R.drawable.user_default_woman_icon;
                }
            }
        }
        return com.pingan.smt.R.drawable.user_default_head_icon;
    }

    /**
     * Returns null for a null user or missing user info; otherwise it returns whatever getHeadImg
     * reports, which may itself be null.
     */
    protected String getHeadImg(IUser user) {
        if (user != null) {
            IUserInfo userInfo = user.getUserInfo();
            if (userInfo != null) {
                return userInfo.getHeadImg();
            }
        }
        return null;
    }

    /**
     * Returns false for a null or logged-out user without calling user.isCertified().
     */
    public static boolean isCertified(IUser user) {
        if (hasLoggedOn(user)) {
            return user.isCertified();
        }
        return false;
    }

    /**
     * Display name rule: nickname status "1" shows the nickname. Otherwise a certified user shows
     * the masked real name and an uncertified user shows the nickname, which may be null. A
     * logged-out user or missing user info gives the login prompt text.
     */
    public static String getPersonName(IUser user) {
        if (hasLoggedOn(user)) {
            IUserInfo userInfo = user.getUserInfo();
            if (userInfo != null) {
                if ("1".equals(userInfo.getNickNameStatus())) {
                    return userInfo.getNickName();
                } else {
                    if (user.isCertified())
                        return maskRealName(userInfo.getUserName());
                    else
                        return userInfo.getNickName();
                }
            }
        }
        return "点击登录";
    }

    /**
     * Keeps the first and last characters with one "*" between them, however long the name is.
     * "ABCD" gives "A*D" and "ABC" gives "A*C". Two characters "AB" give "*B", and one character
     * "A" gives "*A". Null or empty input gives "".
     */
    public static String maskRealName(String oriName) {
        if (!TextUtils.isEmpty(oriName)) {
            if (oriName.length() > 2) {
                return oriName.substring(0, 1) + "*" + oriName.substring(oriName.length() - 1, oriName.length());
            } else {
                return "*" + oriName.substring(oriName.length() - 1, oriName.length());
            }
        }
        return "";
    }

    public static boolean hasLoggedOn(IUser user) {
        if (user != null) {
            return user.isLoggedIn();
        }
        return false;
    }

    /**
     * Same check, run on the user currently held by the AppProxy singleton.
     */
    public static boolean hasLoggedOn() {
        return hasLoggedOn(AppProxy.getInstance().getUser());
    }

    /**
     * The base class handles the click first; this method then branches on the cell's "eventId".
     * Ids it does not list do nothing here.
     */
    @Override
    protected void onCellClick(HashMap<String, String> event) {
        super.onCellClick(event);
        String eventID = event.get("eventId");
        if ("GoToMarket".equals(eventID)) {
            goToMarket();
        } else if ("onClickPersonalHeaderImage".equals(eventID)) {
            // A logged-in user opens the profile screen; anyone else is sent to the login route.
            if (hasLoggedOn()) {
                Intent intent = new Intent(getActivity(), MeProfileActivity.class);
                startActivity(intent);
            } else {
                RouteNavigator.navigate("/login/main/act");
            }
        } else if ("onClickPersonalHeaderPersonName".equals(eventID)) {
            if (!hasLoggedOn()) {
                RouteNavigator.navigate("/login/main/act");
            }
        } else if ("onClickPersonalHeaderAuth".equals(eventID)) {
            hasLoggedOn();
        }else if ("idCarCode".equals(eventID)){
            if (hasLoggedOn()) {
                RouteNavigator.navigate("/ecard/list/main");
            }
        }else if ("onClickApp".equals(eventID)){
            // Works only when logged in. A certified user gets the cell's "url" opened in the
            // hybrid web container. An uncertified user goes to the certification page, new or old
            // as CertConfig decides.
            if (hasLoggedOn() ) {
                if (AppProxy.getInstance().getUser().isCertified()){
                    String url = event.get("url");
                    HybridManager.getInstance().openUrl(getContext(), url);
                }else {
                    if (CertConfig.getInstance().useNewCertPage()) {
                        RouteNavigator.navigate("/cert/auth/act_new");
                    } else {
                        RouteNavigator.navigate("/cert/auth/act");
                    }
                }
            }
        }else if ("onClickMyEcard".equals(eventID)){
            // The card bag opens only for a logged-in, certified user, and only after fingerprint
            // authentication succeeds. The update callback is empty, so nothing on this page
            // refreshes afterwards.
            if (hasLoggedOn() && AppProxy.getInstance().getUser().isCertified() ) {
                FingerprintHelper.authenticateLegacy(getContext(),result -> {
                    if (FingerprintResult.isSuccessful(result)) {
                        EcardManagerImpl.getInstance().openEcardBag(null, new EcardManagerInter.EcardUpdateCallback() {
                            @Override
                            public void onUpdate() {

                            }
                        });
                    }
                });
            }
        } else if ("onClickPersonalHeaderScore".equals(eventID)) {
            PascToast.with(getActivity()).setText("功能尚未开发").create().show();
        }else if ("GotoEcardBag".equals(eventID)){
            // Unlike "onClickMyEcard", this branch checks neither login nor certification before
            // the fingerprint prompt.
            FingerprintHelper.authenticateLegacy(getActivity(),result -> {
                if (FingerprintResult.isSuccessful(result)) {
                    EcardManagerImpl.getInstance().openEcardBag(null, new EcardManagerInter.EcardUpdateCallback() {
                        @Override
                        public void onUpdate() {

                        }
                    });
                }
            });
        } else if ("goToStep".equals(eventID)) {
            // The URL is a fixed host, then the cell's "url" value, then today's stored step count
            // truncated to an int. For example, a path "/steps?n=" and 1234.7 steps give the host
            // plus "/steps?n=1234". A missing "url" is joined as the text "null".
            if (hasLoggedOn()) {
                float dailySteps = StepStore.getStepCount(getActivity());
                new WebStrategy();
                String url = "https://app.portal.example" + event.get("url") + (int)dailySteps;
                HybridManager.getInstance().openUrl(getActivity(), url);
                EventUtils.onEvent("我的-特色服务-我的步数");
            } else {
                RouteNavigator.navigate("/login/main/act");
            }
        }
    }

    /**
     * When true, setupToolbar subscribes to list scrolls to fade the toolbar in; a subclass can
     * override this to keep the toolbar static.
     */
    public boolean showPinnedTitle() {
        return true;
    }

    /**
     * The IDs come from two different resource classes. All of them must be in the inflated
     * layout, or setupToolbar and setListener will dereference null.
     */
    private void initView(View view){
        mToolBar = (LinearLayout) view.findViewById(com.pingan.imianyang.R.id.mine_page_toolBar);
        mTitle = (TextView) view.findViewById(com.pingan.imianyang.R.id.real_user_name);
        mToolBarDivider = view.findViewById(com.pingan.imianyang.R.id.personal_title_line);
        mSettingIv = (ImageView) view.findViewById(com.pingan.imianyang.R.id.personal_center_settings);
        mRedDot = (RoundTextView) view.findViewById(com.pingan.smt.R.id.tv_red_dot);
        mLl_mine_header_family = (LinearLayout) view.findViewById(com.pingan.smt.R.id.ll_mine_header_family);
    }
    /**
     * The family entry gives the router a URL whose {h5UrlRoot} placeholder UrlResolver fills,
     * together with the needLogin and needCert flags.
     */
    private void setListener(){
        mSettingIv.setOnClickListener(onClickListener);
        //我的家庭
        mLl_mine_header_family.setOnClickListener(v -> {
            StatisticsManager.getInstance().onEvent("我的-我的家庭");
            Map<String, String> nativeParam = new HashMap<>();
            nativeParam.put("needLogin", "true");
            nativeParam.put("needCert", "true");
            RouterManager.getInstance()
                    .openUrl(getActivity(), UrlResolver.resolve("{h5UrlRoot}/app/feature/family-member/#/"), nativeParam);
        });
    }

    /**
     * Shared click listener; only the settings icon's id triggers the settings screen and the
     * analytics event.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == com.pingan.imianyang.R.id.personal_center_settings) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                EventUtils.onEvent("person_info", "设置");
            }
        }
    };
    private Object buildMyEvent(String url) {
        if (url.startsWith("event://" + "GoToMyAffair")) {
            return new MyAffairEvent();
        }

        if (url.startsWith("event://" + "GoToMyCard")) {
            return new MyCardEvent();
        }

        if (url.startsWith("event://" + "GoToMyFollow")) {
            return new MyFollowEvent();
        }

        if (url.startsWith("event://" + "GoToMyPay")) {
            return new MyPayEvent();
        }

        if (url.startsWith("event://" + "GoToMyRegister")) {
            return new MyRegisterEvent();
        }

        if (url.startsWith("event://" + "GoToPraise")) {
            return new PraiseEvent();
        }

        if (url.startsWith("event://" + "GoToShare")) {
            return new ShareEvent();
        }

        if (url.startsWith("event://" + "SimpleClick")) {
            return new SimpleClickEvent();
        }

        return null;
    }

    /**
     * The posted runnable runs after the toolbar is attached, so its layout params exist. It adds
     * the status bar height to the toolbar height and to its top padding. The background then
     * reaches behind the status bar while the icons sit below it. The cast expects a FrameLayout
     * parent.
     */
    private void setupToolbar() {
        mToolBar.post(new Runnable() {
            @Override
            public void run() {
                mStatusBarHeight = StatusBarUtils.getStatusBarHeight(Objects.requireNonNull(getContext()));
                FrameLayout.LayoutParams toolbarLayoutParams = (FrameLayout.LayoutParams) mToolBar.getLayoutParams();
                // 修正高度为 statusbar + title bar 的总高
                toolbarLayoutParams.height = toolbarLayoutParams.height + mStatusBarHeight;
                mToolBar.setLayoutParams(toolbarLayoutParams);
                // 修改 toolbar 的 paddingTop
                mToolBar.setPadding(0, mStatusBarHeight, 0, 0);
            }
        });
        // Starts in the transparent state: background alpha 0, divider hidden and title empty.
        // This matches mToolbarBgAlpha, so setToolbarState(0) does nothing until the alpha
        // changes.
        mToolbarBg = ContextCompat.getDrawable(Objects.requireNonNull(getActivity()),com.pingan.smt.R.drawable.user_tab_title_bg);
        if (mToolbarBg != null) {
            mToolbarBg.setAlpha(mToolbarBgAlpha);
        }
        mToolBarDivider.setVisibility(View.GONE);
        ViewCompat.setBackground(mToolBar, mToolbarBg);
        mTitle.setText("");
        if (showPinnedTitle()) {
            // The fade: while position 0 is first visible, alpha = clamp(|top| / toolbarHeight, 0,
            // 1) * 255. With a 200px toolbar, a top of -50 gives 63 and a top of -300 gives 255. A
            // non-negative top gives 0. Any later first item gives a fully opaque toolbar. The
            // subscription goes into disposables with the fragment's other subscriptions.
            Disposable subscribe = com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView.scrollEvents(configurableRecyclerView)
                    .subscribe(scrollEvent -> {
                        if (getItemCount() > 0) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) configurableRecyclerView.getLayoutManager();
                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                            if (firstVisibleItemPosition != -1) {
                                boolean isTop = firstVisibleItemPosition == 0;
                                if (isTop) {
                                    View firstVisibleItemView =
                                            layoutManager.findViewByPosition(firstVisibleItemPosition);
                                    int toolBarHeight = mToolBar.getHeight();
                                    if (toolBarHeight > 0) {
                                        maxOffset = firstVisibleItemView.getTop();
                                    }
                                    if (maxOffset < 0) {
                                        int alpha = (int) (Math.max(0d, Math.min(1d, Math.abs(maxOffset) * 1d / (toolBarHeight) * 1d)) * 255);
                                        PascLog.d(TAG, "recyclerViewScrollEvent alpha $alpha");
                                        setToolbarState(alpha);
                                    } else {
                                        setToolbarState(0);
                                    }
                                } else {
                                    setToolbarState(255);
                                }

                            }
                        }
                    });
            disposables.add(subscribe);
        }
    }

    /**
     * Returns early when the alpha is unchanged, which skips redundant redraws on every scroll
     * frame. From 200 upward, the toolbar counts as white: the title shows in dark text, the
     * settings icon is selected and the family entry is hidden. A translucent status bar also
     * switches to light mode. Below 200 the title is blank and white, and the family entry shows
     * again.
     */
    private void setToolbarState(int alpha) {
        if (mToolbarBgAlpha != alpha) {
            mToolbarBgAlpha = alpha;
            boolean isWhiteStatus = mToolbarBgAlpha >= 200;
            mToolbarBg.setAlpha(mToolbarBgAlpha);
            mTitle.setTextColor(isWhiteStatus ?ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.black_333333)
                    : ContextCompat.getColor(getActivity(), R.color.white));
            mTitle.setText(isWhiteStatus ? "我的" : "");
            mSettingIv.setSelected(isWhiteStatus);
            mLl_mine_header_family.setVisibility(isWhiteStatus ? View.GONE : View.VISIBLE);
            if (BarUtils.isTranslucentStatus(getActivity())) {
                //设置状态栏模式
                BarUtils.setStatusBarLightMode(getActivity(), isWhiteStatus);
            }
        }
    }

    /**
     * Replaces the data of the "personal_my_card" cell and re-renders it. If no such cell exists,
     * nothing happens; the cast expects a MyCardListCell.
     */
    public <T extends BaseCardModel> void refreshCardView(List<T> dataSource) {
        MyCardListCell personalCardContainer = (MyCardListCell) getEngine().findCellById("personal_my_card");
        if (personalCardContainer != null) {
            personalCardContainer.setDataSource(dataSource);
            getEngine().update(personalCardContainer);
        }
    }

    /**
     * Sticky, so a login status event posted before this fragment registered is still delivered
     * when it registers. After the refresh, a logged-out user is sent to login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventLoginRefresh(CommonEvent event) {
        if ("user_login_status".equals(event.getTag())) {
            refreshView();
            if (!hasLoggedOn()) {
                RouteNavigator.navigate("/login/main/act");
            }
        }
    }

    /**
     * Any of the three certification outcomes refreshes the page, which updates the header badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCertificationRefresh(CommonEvent event) {
        if ("user_certificate_not".equals(event.getTag())
                || "user_certificate_succeed".equals(event.getTag())
                || "user_certificate_finish".equals(event.getTag())) {
            refreshView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventRefresh(CommonEvent event) {
        if ("user_login_succeed".equals(event.getTag())) {
            refreshView();
        }
    }

    /**
     * An empty override, so workspace events do nothing on this page.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WorkspaceEvent event) {
    }

    /**
     * "update_my_step" stores the "update_step_num" parameter as the step count that goToStep
     * reads. A missing or non-numeric value throws a NumberFormatException from parseInt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMsg(CommonEvent event) {
        if ("user_modify_user".equals(event.getTag())) {
            refreshView();
        }else if ("update_my_step".equals(event.getTag())) {
            int updateStep = Integer.parseInt(event.getParams().get("update_step_num"));
            StepStore.saveStepCount(getActivity(), (float) updateStep);

        }
    }

    /**
     * An invalid token or a kick-off refreshes the page so the header falls back to its logged-out
     * form.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenFail(CommonEvent event) {
        if ("user_invalid_token".equals(event.getTag())
                || "user_kickoff_tag".equals(event.getTag())
                || "user_invalid_token".equals(event.getTag())) {
            refreshView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(CommonEvent commonEvent) {
        if ("user_update_msg".equals(commonEvent.getTag())) {
            refreshView();
        }
    }

    /**
     * Opens this app's own detail page through AppUtils, using the fragment's package name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyPraiseEvent(PraiseEvent praiseEvent) {
        AppUtils.launchAppDetail(getActivity(), getContext().getPackageName());
    }

    /**
     * Clears loading and loaded on every card so the engine treats them as unloaded. The refresh
     * then runs load handlers such as getPersonalHeader again, against the current user.
     */
    private void refreshView() {
        com.tmall.wireless.tangram.TangramEngine engine = getEngine();
        if (engine != null) {
            com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter serviceManager = engine.getGroupBasicAdapter();
            if (serviceManager != null) {
                List<Card> cells = serviceManager.getGroups();
                if (cells != null) {
                    for (Card baseCell : cells) {
                        baseCell.loading = false;
                        baseCell.loaded = false;
                    }
                }
            }
            engine.refresh();
        }
        // Runs even when the engine is null, so the red dot still follows login state.
        showRedDot();
    }

    /**
     * 设置我的服务 红点
     */
    private void showRedDot() {

        // The dot shows only when the "is_browse_service" preference is true and a user is logged
        // in. A missing preference reads as false.
        SPUtils preferences = SPUtils.getInstance();
        boolean isBrowseService = (boolean) preferences.getParam("is_browse_service", false);
        boolean isShow = isBrowseService && hasLoggedOn();
        if (mRedDot != null) {
            mRedDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }
    // 跳转到应用市场
    @SuppressLint("IncorrectToast")
    public void goToMarket() {
        Context mContext = getActivity();
        try {
            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Status bar mode belongs to the activity window, so showing this fragment again reapplies the
     * stored alpha and light mode. Unlike setToolbarState, this does not check whether the status
     * bar is translucent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            updateECard();

            boolean isWhiteStatus = mToolbarBgAlpha >= 200;
            mToolbarBg.setAlpha(mToolbarBgAlpha);

            BarUtils.setStatusBarLightMode(getActivity(), isWhiteStatus);
        }
    }

    /**
     * The e-card data is refreshed both here and when the fragment is unhidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateECard();
    }

    /**
     * Looks up the "ecard" card, then the "ecard" cell inside it. If either is missing, nothing
     * happens.
     */
    private void updateECard() {
        if (engine != null) {
            Card baseCell = engine.getCardById("ecard");
            if (baseCell != null) {
                EcardCell ecardCell = (EcardCell) baseCell.getCellById("ecard");
                if (ecardCell != null) {
                    ecardCell.updateData();
                }
            }
        }
    }

    public String getTitle() {
        return "";
    }

    /**
     * Click support tagged with "1", passed to the recorder with the host activity.
     */
    @Override
    protected TangramClickRecorder getConfigClickSupport() {
        return new TangramClickRecorder(getActivity(), "1");
    }

    /**
     * Starts a face check using the e-card config's parameters. On success it opens url in the
     * hybrid container; failure shows a toast, and cancellation does nothing.
     */
    public void faceCheck(final String url) {
        Log.i(getClass().getSimpleName(), "to check face");
        FaceCheckManager.getInstance().startFaceCheck(EcardManagerImpl.getInstance().getConfig().getFaceCheckParam(), new FaceCheckCallback() {
            @Override
            public void onSuccess(Map<String, String> params) {
                HybridManager.getInstance().openUrl(getContext(), url);
            }

            @Override
            public void onFailed() {
                ToastUtils.showToast(com.pingan.smt.R.string.pasc_ecard_face_check_failed);
            }

            @Override
            public void onCancled() {

            }
        });
    }

}
