/*
 * Drives the home page: it adds search hints, a one-time newbie guide, gated click handling and
 * data loaders to the Tangram page that BaseMainPageFragment sets up. Clicks from cells go through
 * onCellClick, then the login gate, then checkCert, then clickAction, which either starts a
 * payment or service or opens a dialer. Tangram card loaders registered in initCardLoadHandlers
 * fill the services grid, the scrolling news marquee and the one-day cells by rebuilding card
 * cells from JSON templates copied out of the existing cells or the card config. EventBus
 * CommonEvents for login changes or saved services refresh the favoriteServices card and the
 * one-day data again.
 */
package com.garneren.business.workspace;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.app.hubert.guide.util.ViewUtils;
import com.garneren.business.ewallet.callback.OnOpenListener;
import com.garneren.business.ewallet.openapi.PASCPay;
import com.garneren.business.moreservice.MoreServiceBuilder;
import com.garneren.business.moreservice.MoreServiceManager;
import com.garneren.business.moreservice.all.data.CacheCustomerServiceBean;
import com.garneren.business.moreservice.all.data.MoreServiceItem;
import com.garneren.business.paservice.core.PaServiceManager;
import com.garneren.business.search.SearchManager;
import com.garneren.business.user.CertificationCallback;
import com.garneren.business.user.LoginCallback;
import com.garneren.business.user.UserManager;
import com.garneren.business.workspace.api.OneDayResp;
import com.garneren.business.workspace.api.impl.TOneDayImpl;
import com.garneren.business.workspace.api.impl.converter.InteractionNewsBeanConverter;
import com.garneren.business.workspace.bean.BizModel;
import com.garneren.business.workspace.util.AsyncUtils;
import com.garneren.business.workspace.util.AsyncUtils.AsyncAction;
import com.garneren.business.workspace.util.AsyncUtils.AsyncCallback;
import com.garneren.business.workspace.widget.MarqueeNewsCell;
import com.garneren.business.workspace.widget.event.BannerItemClickEvent;
import com.garneren.business.workspace.widget.event.MarqueeNewsClickEvent;
import com.garneren.bussnesscommon.cell.BottomTextCell;
import com.garneren.bussnesscommon.cell.BottomTextView;
import com.garneren.bussnesscommon.cell.NewServiceHeaderCell;
import com.garneren.bussnesscommon.cell.NewServiceHeaderView;
import com.garneren.bussnesscommon.widget.AffairsTopHeaderCell;
import com.garneren.bussnesscommon.widget.AffairsTopHeaderView;
import com.garneren.bussnesscommon.widget.HeaderBgCell;
import com.garneren.bussnesscommon.widget.HeaderBgView;
import com.garneren.bussnesscommon.widget.IconTextWithBgView;
import com.garneren.bussnesscommon.widget.MCardHeaderCell;
import com.garneren.bussnesscommon.widget.MCardHeaderView;
import com.garneren.bussnesscommon.widget.MYRoundedImageView;
import com.garneren.bussnesscommon.widget.RightIconTextCell;
import com.garneren.bussnesscommon.widget.RightIconTextView;
import com.garneren.bussnesscommon.widget.RoundedImageCell;
import com.garneren.bussnesscommon.widget.TabItemCard;
import com.garneren.bussnesscommon.widget.TabLayoutCard;
import com.garneren.bussnesscommon.widget.TabLayoutContainer;
import com.garneren.bussnesscommon.widget.TwoTextWithLabelCard;
import com.garneren.bussnesscommon.widget.TwoTextWithLabelView;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.event.CommonEvent;
import com.garneren.lib.base.util.CollectionUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.ecardbag.out.EcardManagerImpl;
import com.garneren.lib.ecardbag.out.EcardManagerInter;
import com.garneren.lib.log.LogUtils;
import com.garneren.lib.newscenter.data.NewsCenterApi;
import com.garneren.lib.newscenter.bean.NewsItem;
import com.garneren.lib.newscenter.net.NewsRequests;
import com.garneren.lib.router.RouteDispatcher;
import com.garneren.lib.router.RouteNavigator;
import com.garneren.lib.statistics.StatisticsManager;
import com.garneren.lib.weather.util.WeatherIconHelper;
import com.garneren.lib.widget.DensityUtils;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.widget.tangram.IconTwoTextCell;
import com.garneren.lib.widget.tangram.IconTwoTextView;
import com.garneren.lib.widget.tangram.RatioImageCell;
import com.garneren.lib.widget.tangram.RatioImageView;
import com.garneren.lib.widget.tangram.CellRegistry;
import com.garneren.lib.workspace.bean.BannerBean;
import com.garneren.lib.workspace.bean.CityBean;
import com.garneren.lib.workspace.bean.NewsBean;
import com.garneren.lib.workspace.bean.WeatherNowBean;
import com.garneren.lib.workspace.handler.CardLoadHandler;
import com.garneren.lib.workspace.handler.WorkspaceHandlers;
import com.garneren.lib.workspace.handler.event.ComingSoonEvent;
import com.pingan.smt.R;
import com.pingan.smt.TheApplication;
import com.pingan.smt.servicepool.ServicePoolTestActivity;
import com.pingan.smt.service.MaintenanceDialogHandler;
import com.garneren.lib.base.util.ScreenUtils;
import com.ralrazo.businessstep.lib.StepStore;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.core.adapter.GroupBasicAdapter;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.eventbus.Event;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.async.AsyncLoader;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class TMainPageFragment extends BaseMainPageFragment {


    private final String showVoice = "1";
    /**
     * Last non-empty hint for the home page entrance; it is stored here and also pushed to the
     * search bar at once.
     */
    private String searchHint;
    /**
     * Hint handed to the more-service page when the "allService" action opens it; it stays null
     * until the async request returns a non-empty value, so an early click passes null to the
     * builder.
     */
    private String moreSearchHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both hint requests ignore empty strings, so an empty reply never clears a hint that is
        // already shown or stored.
        SearchManager.instance().getSearchHint("personal_home_page").subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (TextUtils.isEmpty(s)) return;
                searchHint = s;
                setSearchHint(s);
            }
        });
        SearchManager.instance().getSearchHint("personal_more_service_page").subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (TextUtils.isEmpty(s)) return;
                moreSearchHint = s;
            }
        });
        // The guide waits for a layout pass through a global layout listener, so registering it
        // here, before any cells are bound, is enough.
        initGuide();
    }


    /**
     * Returns null; the real hint reaches the search bar through setSearchHint in the subscription
     * in onViewCreated.
     */
    @Override
    public String obtainSearchHint() {
        return null;
    }

    /**
     * The listener runs on every layout pass until the first cell of the "importanceServices" card
     * has a bound view holder. The early returns leave it registered, so the check simply repeats
     * on the next layout. Only after a holder is found is it removed and the guide scheduled.
     */
    public void initGuide() {
        configurableRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Card card = engine.findCardById("importanceServices");//获取tangram的组件 根据组件id可以对应相应的组件 如果不准备用这种方式,可以把guide上移添加
                        if (card == null || card.getCells().size() <= 3) { //组件下的条目不超过3个时不设置引导
                            return;
                        }
                        final BaseCell baseCell = card.getCells().get(0);//组件中的第一个条目
                        // Translates the Tangram cell into an adapter position so the RecyclerView
                        // can be asked for its holder.
                        int position = ((GroupBasicAdapter) engine.getGroupBasicAdapter()).getPositionByItem(baseCell);
                        // Null while that position has not been laid out or is off screen; in that
                        // case we wait for a later layout pass.
                        final RecyclerView.ViewHolder holder = configurableRecyclerView.findViewHolderForAdapterPosition(position);
                        if (holder == null) {
                            return;
                        }
                        // Removed before posting so the guide is scheduled at most once, even
                        // though later layout passes keep firing.
                        configurableRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The 100 ms delay lets the current layout settle before the holder's
                        // itemView position is read in startGuide.
                        configurableRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startGuide(holder.itemView);


                            }
                        }, 100);

                    }
                });
    }

    /**
     * Builds four guide pages shown in sequence. Page one sits below a point 19dp above the target
     * cell's top, pages two and three sit above the RecyclerView's bottom edge, and page four sits
     * below the scan icon. The highlight rects have zero width or zero height, so they mainly give
     * the library a position for each RelativeGuide layout. The label is the class's simple name,
     * and with alwaysShow(false) the library uses that label to decide whether the guide was
     * already shown.
     */
    private void startGuide(View targetView) {
        //获取iv_scan相对于DecorView的坐标及宽高
        Rect r = ViewUtils.getLocationInView(getActivity().getWindow().getDecorView(), iv_scan);
        // The builder is bound to this fragment rather than to the activity.
        NewbieGuide.with(this)//引导与fragment绑定
                .setLabel(this.getClass().getSimpleName())//添加引导页的标记，作为是否首次进入的依据
                .addGuidePage(GuidePage.newInstance()
                                .setBackgroundColor(Color.parseColor("#aa000000"))
                                .addHighLight(new RectF(0, targetView.getTop() - DensityUtils.dp2px(19), 0, targetView.getTop()-DensityUtils.dp2px(19)), HighLight.Shape.CIRCLE, 0, new RelativeGuide(R.layout.main_item_guide_pade_one, Gravity.BOTTOM,0)))
                .addGuidePage(GuidePage.newInstance()
                                .setBackgroundColor(Color.parseColor("#aa000000"))
                                .addHighLight(new RectF(0, configurableRecyclerView.getBottom(), 0, configurableRecyclerView.getBottom()), HighLight.Shape.CIRCLE, 0, new RelativeGuide(R.layout.main_item_guide_pade_two, Gravity.TOP,0)))
                .addGuidePage(GuidePage.newInstance()
                                .setBackgroundColor(Color.parseColor("#aa000000"))
                                .addHighLight(new RectF(0, configurableRecyclerView.getBottom(), 0, configurableRecyclerView.getBottom()), HighLight.Shape.CIRCLE, 0, new RelativeGuide(R.layout.main_item_guide_pade_three, Gravity.TOP,0)))
                .addGuidePage(GuidePage.newInstance()
                                .setBackgroundColor(Color.parseColor("#aa000000"))
                                .addHighLight(new RectF(r.left, r.top, r.right, r.top), HighLight.Shape.CIRCLE, 0, new RelativeGuide(R.layout.main_item_guide_pade_four, Gravity.BOTTOM,-DensityUtils.dp2px(8)) {
                                    @Override
                                    protected void offsetMargin(MarginInfo marginInfo, ViewGroup parent, View view) {
                                        // Zeroing the left margin and forcing right gravity pins
                                        // the fourth tip to the parent's right edge instead of
                                        // aligning it with the highlight's left side; the -8dp
                                        // offset passed to the constructor still applies
                                        // vertically.
                                        marginInfo.leftMargin = 0;
                                        marginInfo.gravity = Gravity.RIGHT;
                                    }
                                }))
                .alwaysShow(false)
                .show();
    }

    /**
     * Opens the search entrance with the same entranceId used to request the home hint in
     * onViewCreated, so both refer to the same entry point.
     */
    @Override
    protected void onClickSearch(View v) {
        StatisticsManager.getInstance().onEvent("home_search");
        Bundle bundle = new Bundle();
        bundle.putString("entranceLocation", "1");
        bundle.putString("entranceId", "personal_home_page");
        ARouter.getInstance().build("/search/entrance/main").with(bundle).navigation();
    }

    /**
     * Same route and extras as onClickSearch plus opType "1"; both log the same "home_search"
     * statistics event, so voice and text search are not told apart there.
     */
    @Override
    protected void onClickVoice(View v) {
        StatisticsManager.getInstance().onEvent("home_search");
        Bundle bundle = new Bundle();
        bundle.putString("entranceLocation", "1");
        bundle.putString("entranceId", "personal_home_page");
        bundle.putString("opType", "1");
        ARouter.getInstance().build("/search/entrance/main").with(bundle).navigation();
    }

    @Override
    protected String getConfigId() {
        // Id this page returns to the base class for its Tangram page configuration.
        return "android.pasc.smt.homepage.base";
    }


    /**
     * Any ComingSoonEvent just shows a short toast; nothing is navigated.
     */
    @Override
    public void onEvent(ComingSoonEvent event) {
        ToastBuilder
                .with(getActivity())
                .setMessage("建设中，敬请期待")
                .build()
                .show();
    }

    @Override
    protected void onClickNotification(View v) {
        super.onClickNotification(v);

    }

    /**
     * Copies every field of the current city into the weather detail route's bundle;
     * getCurrentCity() must return a non-null city here, or the first getter throws.
     */
    @Override
    protected void onClickWeather(View v) {
        Bundle bundle = new Bundle();
        CityBean currentCity = getCurrentCity();
        bundle.putString("cityName", currentCity.getCityName());
        bundle.putString("districtName", currentCity.getDistrictName());
        bundle.putString("showName", currentCity.getShowName());
        bundle.putBoolean("isLocation", currentCity.isLocation());
        bundle.putDouble("longitude", currentCity.getLongitude());
        bundle.putDouble("latitude", currentCity.getLatitude());

        RouteNavigator.navigateWithBundle("/weather/detail/main", bundle);
        StatisticsManager.getInstance().onEvent("home_weather");
    }

    /**
     * Gate for cell clicks. The "smtAppShowTips" id is handled on its own and stops. Cells with
     * needLogin exactly "true" go through login first, and only onLoginSuccess continues to
     * checkCert, so a cancelled or failed login drops the click. Every other cell goes straight to
     * checkCert. Any other needLogin value, including a missing one, counts as not needed.
     */
    @Override
    protected void onCellClick(HashMap<String, String> params) {
        super.onCellClick(params);
        Log.e("aaaaa", "========== onCellClick");

        if ("smtAppShowTips".equals(params.get("id"))){
            MaintenanceDialogHandler maintenanceDialogHandler = new MaintenanceDialogHandler();
            HashMap<String, String> param = new HashMap<>();
            // The maintenance handler gets the fixed app_show_tips URL and an empty param map; the
            // cell's own params are not forwarded.
            maintenanceDialogHandler.handle(getActivity(),"smt://app_show_tips",param);
            return;
        }
        if ("true".equals(params.get("needLogin"))) {
            if (UserManager.getInstance().isLoggedIn()) {
                checkCert(params);
            } else {
                UserManager.getInstance().toLogin(new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        checkCert(params);
                    }

                    @Override
                    public void onLoginCancled() {

                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            }
            return;
        }
        checkCert(params);
    }

    /**
     * Second gate, run after login. Only needCert exactly "true" requires certification. For an
     * uncertified user a confirm dialog offers certification, and clickAction runs only from
     * onCertificationSuccess. Closing the dialog, cancelling or failing does nothing more.
     */
    public void checkCert(HashMap<String, String> params) {
        if ("true".equals(params.get("needCert"))) {
            if (UserManager.getInstance().isCertified()) {
                clickAction(params);
            } else {
                ConfirmDialogFragment mDialogFragment = new ConfirmDialogFragment.Builder().setDesc("请先完成实名认证")
                        .setCloseText("取消")
                        .setConfirmText("去实名")
                        .setCancelable(true).setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                            @Override
                            public void onConfirm(ConfirmDialogFragment fragment) {
                                fragment.dismiss();
                                // Certification is started with type 1 and the params captured
                                // from this call, so the original click is replayed after success.
                                UserManager.getInstance().toCertification(1, new CertificationCallback() {
                                    @Override
                                    public void onCertificationSuccess() {
                                        clickAction(params);
                                    }

                                    @Override
                                    public void onCertificationCancled() {

                                    }

                                    @Override
                                    public void onCertificationFailed() {

                                    }
                                });
                            }
                        }).setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                            @Override
                            public void onClose(ConfirmDialogFragment fragment) {
                                fragment.dismiss();
                            }
                        })
                        .build();
                // The dialog is added with commitAllowingStateLoss, so it still commits if the
                // activity has already saved its state.
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .add(mDialogFragment, getClass().getSimpleName())
                            .commitAllowingStateLoss();
                } else {
                    clickAction(params);
                }
            }
        } else {
            clickAction(params);
        }
    }

    /**
     * Banner clicks from the workspace event go to the protocol handler with the banner's skip URL
     * and its service id under the key "id".
     */
    @Override
    protected void onBannerItemClick(BannerItemClickEvent event) {
        BannerBean bannerBean = event.getBannerBean();

        String picSkipUrl = bannerBean.getPicSkipUrl();
        Map<String, String> params = new HashMap<>();
        params.put("id", bannerBean.getServiceId());
        WorkspaceHandlers.getInstance().getProtocolHandler().handle(getActivity(), picSkipUrl, params);
    }

    /**
     * Tangram variant of the banner click: it reads serviceId, picSkipUrl and picName from the
     * event args. A null event or null args is ignored, and picName feeds the "home_banner"
     * statistics event.
     */
    @Override
    public void onBannerItemClick(Event clickInfo) {
        if (clickInfo == null || clickInfo.args == null) return;

        ArrayMap<String, String> extras = clickInfo.args;
        String serviceId = extras.get("serviceId");
        String picSkipUrl = extras.get("picSkipUrl");
        Map<String, String> params = new HashMap<>();
        params.put("id", serviceId);
        WorkspaceHandlers.getInstance().getProtocolHandler().handle(getActivity(), picSkipUrl, params);

        StatisticsManager.getInstance().onEvent("home_banner", extras.get("picName"));
    }

    @Override
    protected void onMarqueeNewsClick(MarqueeNewsClickEvent event) {
        // Clicks that arrive while the fragment is not at least RESUMED are dropped, so a marquee
        // tick during a transition does not navigate.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        int clickPosition = event.getClickPosition();
        // The data source must hold NewsBean items and clickPosition must index into it; the item
        // is only used for the statistics title.
        NewsBean itemData = (NewsBean) event.getDataSource().get(clickPosition);
        StatisticsManager.getInstance().onEvent("home_news", itemData.getTitle());

        // Whichever item was tapped, the news index page on the H5 host is opened, not the article
        // itself.
        RouteDispatcher.getInstance()
                .openUrl(getActivity(), AppProxy.getInstance().getH5Host() + "/app/feature/news/#/index", null);
        Log.e("==h5host", AppProxy.getInstance().getH5Host() + "/app/feature/news/#/index");
    }

    @Override
    protected boolean isCutOut() {
        return ScreenUtils.isCutOut(getActivity());
    }

    /**
     * Dispatches on the "paservice" value. The fee types set payServiceType, which is paid once
     * after the chain. The car services check login themselves and return early. The other
     * branches open their own page and leave payServiceType at -1. Without "paservice", only id
     * "tel" does anything. A null map or an unknown paservice value does nothing.
     */
    private void clickAction(Map<String,String> params) {
        if (params != null) {
            if (params.containsKey("paservice")) {
                // -1 means no payment. For example "flows" sets 4, and the check at the end calls
                // pay(activity, 4); code 3 is never produced here.
                int payServiceType = -1;
                if ("waterFee".equals(params.get("paservice"))) {
                    payServiceType = 0;
                } else if ("electricityFee".equals(params.get("paservice"))) {
                    payServiceType = 1;
                } else if ("callsCharge".equals(params.get("paservice"))) {
                    payServiceType = 2;
                } else if ("flows".equals(params.get("paservice"))) {
                    payServiceType = 4;
                } else if ("cheJiaPingGu".equals(params.get("paservice"))) {
                    // The login check here runs again because clickAction can be reached without
                    // the needLogin gate; logged-out users are sent to the login route instead.
                    if (AppProxy.getInstance().getUserManager().isLoggedIn()) {
                        PaServiceManager.getInstance().getCarService().open(getActivity(), "chejiapinggu");
                    } else {
                        RouteNavigator.navigate("/login/main/act");
                    }
                    return;
                } else if ("nianJianDaiBan".equals(params.get("paservice"))) {
                    if (AppProxy.getInstance().getUserManager().isLoggedIn()) {
                        PaServiceManager.getInstance().getCarService().open(getActivity(), "nianjiandaiban");
                    } else {
                        RouteNavigator.navigate("/login/main/act");
                    }
                    return;
                } else if ("servicePool".equals(params.get("paservice"))) { //服务中心
                    startActivity(new Intent(getActivity(), ServicePoolTestActivity.class));
                } else if ("allService".equals(params.get("paservice"))) { //全部服务
                    // The more-service page gets the current favoriteServices cells as its item
                    // list, the stored moreSearchHint and the cell's sectionType.
                    MoreServiceManager.getInstance().openMoreService(getActivity(),
                            MoreServiceBuilder.create().setServiceItems(getMoreServiceItem()).setSearchHint(moreSearchHint)
                                    .setSectionType(params.get("sectionType")).build());
                } else if ("PASCPay".equals(params.get("paservice"))) {
                    // Opens the wallet with the app id and the user's payAccountId property; a
                    // non-zero result code shows the returned message as a toast.
                    PASCPay.getInstance().open(getContext(), TheApplication.AppId, UserManager.getInstance().getUserProperty("payAccountId"), new OnOpenListener() {

                        @Override
                        public void onOpenResult(int code, String s) {
                            if (code != 0) {
                                ToastUtils.toastMsg(s);
                            }
                        }
                    });
                } else if ("ecard".equals(params.get("paservice"))) {
                    // Refreshes the ecard list with a null id and a null callback, so the result
                    // is not observed here.
                    EcardManagerImpl.getInstance().refreshEcardList((String) null, (EcardManagerInter.EcardUpdateCallback) null);
                }
                if (payServiceType != -1) {
                    PaServiceManager.getInstance().getPayService().pay(getActivity(), payServiceType);
                }
            } else if ("tel".equals(params.get("id"))) {
                // The number comes from the cell's "tel" param.
                String tel = params.get("tel");
                // ACTION_DIAL only fills in the dialer, so no call is placed and no call
                // permission is needed. The number is encoded, so a '#' in it stays part of it.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.fromParts("tel", tel, null);
                intent.setData(data);
                startActivity(intent);
            }
        }
    }

    @Override
    protected int getWeatherStateIcon(WeatherNowBean weatherNow) {
        // The icon is chosen from the condition text cond_txt through the helper, not from a
        // condition code.
        return WeatherIconHelper.getInstance().getWeatherIcon(getActivity(), weatherNow.cond_txt);
    }


    @Override
    protected void initCardLoadHandlers(HashMap<String, CardLoadHandler> cardLoadHandlerHashMap) {
        // super runs first so the base handlers are in the map; a put with an existing key
        // afterwards would replace the base handler for that load name.
        super.initCardLoadHandlers(cardLoadHandlerHashMap);
        cardLoadHandlerHashMap.put("getServices", new CardLoadHandler() {
            @Override
            public void loadData(TangramEngine engine, Card card, AsyncLoader.LoadedCallback loadCallback) {
                getServices(card, loadCallback);
            }
        });
        cardLoadHandlerHashMap.put("getScrollNews_mianyang", new CardLoadHandler() {
            @Override
            public void loadData(TangramEngine engine, Card card, AsyncLoader.LoadedCallback loadCallback) {
                getScrollNews_mianYang(card, loadCallback);
            }
        });
        cardLoadHandlerHashMap.put("getOneDayData", new CardLoadHandler() {
            @Override
            public void loadData(TangramEngine engine, Card card, AsyncLoader.LoadedCallback loadCallback) {
                // This handler ignores the card and loadCallback it receives; getOneDayData
                // updates its cells by looking them up by id in the engine.
                getOneDayData();
            }
        });
    }

    /**
     * Sends three independent requests: the recommend texts, the personal service list and the
     * company service list. Each callback updates only its own cells, so the order of the
     * responses does not matter. Failures leave the current cells as they are; only the company
     * list failure logs. This is also called again from onEvent when the login state or saved
     * services change.
     */
    private void getOneDayData() {
        Log.e("aaaaa", "========== getOneDayData");
        TOneDayImpl.getRecommendText(new TOneDayImpl.RecommendTextCallBack() {
            @Override
            public void onSuccess(OneDayResp.RecommendTextResp recommendTextResp) {
                BaseCell personalBaseCell = getEngine().findCellById("onedayOfPersonal");
                BaseCell companyBaseCell = getEngine().findCellById("onedayOfCompany");
                // Both the header cell and the matching text block must be present; if one part is
                // missing only that header is skipped, so the other can still be updated.
                if (personalBaseCell != null && personalBaseCell instanceof MCardHeaderCell && recommendTextResp != null && recommendTextResp.personalText != null) {
                    ((MCardHeaderCell)personalBaseCell).setRecommendText(recommendTextResp.personalText.content);
                }
                if (companyBaseCell != null && companyBaseCell instanceof MCardHeaderCell && recommendTextResp != null && recommendTextResp.enterpriseText != null) {
                    ((MCardHeaderCell)companyBaseCell).setRecommendText(recommendTextResp.enterpriseText.content);
                }
            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
        TOneDayImpl.getPersonalServiceList(new TOneDayImpl.ServiceListCallBack() {
            @Override
            public void onSuccess(List<OneDayResp.ServiceInfo> serviceInfoList) {
                // A null list leaves the card untouched; an empty list still rebuilds it, to zero
                // cells.
                if (serviceInfoList != null) {
                    updateOneDayServiceList("onedayOfPersonalServiceList",  serviceInfoList);
                }
            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
        TOneDayImpl.getCompanyServiceList(new TOneDayImpl.ServiceListCallBack() {
            @Override
            public void onSuccess(List<OneDayResp.ServiceInfo> serviceInfoList) {
                if (serviceInfoList != null) {
                    updateOneDayServiceList("onedayOfCompanyServiceList",  serviceInfoList);
                }
            }

            @Override
            public void onFailed(String s, String errmsg) {
                Log.e(getClass().getSimpleName(),errmsg);
            }
        });
    }

    /**
     * Rebuilds a service-list card from the services. Service i copies the extras of existing cell
     * i as its template, overwrites title, onClick, identifier and iconUrl, and sets fixed icon
     * sizes 30x30 with gap 4. The card ends up with exactly one cell per service; for example 4
     * configured cells and 3 services leave 3 cells. Existing cells must be at least as many as
     * the services, because the template is read by the same index.
     */
    private void updateOneDayServiceList(String cardId, List<OneDayResp.ServiceInfo> serviceInfoList ){
        Card serviceListCard = getEngine().findCardById(cardId);
        try {
            List<BaseCell> serviceBaseCellList = serviceListCard.getCells();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < serviceInfoList.size(); i++) {
                BaseCell cell = serviceBaseCellList.get(i);
                OneDayResp.ServiceInfo service = serviceInfoList.get(i);
                // JSONObject(copyFrom, names) copies the named keys into a new object, so the put
                // calls below do not write into the old cell's extras.
                JSONObject jsonObject = new JSONObject(cell.extras, parseArray(cell.extras.names()));
                jsonObject.put("title",service.name);
                jsonObject.put("onClick", service.url);
                jsonObject.put("identifier",service.identifier);
                jsonObject.put("iconUrl",service.serviceIcon);
                jsonObject.put("iconWidth",30);
                jsonObject.put("iconHeight",30);
                jsonObject.put("gap",4);
                jsonArray.put(i,jsonObject);
            }
            // Cells are replaced and notified only after the whole array is built; a JSONException
            // on the way leaves the card as it was.
            serviceListCard.removeAllCells();
            serviceListCard.addCells(getEngine().parseComponent(jsonArray));
            serviceListCard.notifyDataChange();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the "scrollNews" marquee. Column and line count default to 9 and 20, and the card's
     * loadParams keys columnType and lineCount override them; for example {"columnType":3} asks
     * for column "3" with 20 lines. The cached list is emitted first, then the network list, which
     * is saved and then displayed. loadCallback finishes after both sources complete, or fails on
     * an error.
     */
    private void getScrollNews_mianYang(Card card, AsyncLoader.LoadedCallback loadCallback) {
        int columnId_Int = 9;
        int numbers_Int = 20;

        JSONObject extras = card.loadParams;
        if (extras != null) {
            columnId_Int = extras.optInt("columnType", 9);
            numbers_Int = extras.optInt("lineCount", 20);
        }

        //判断是否没有缓存，若有缓存则提前处理了，不显示空态
        boolean isEmpty = true;
        BaseCell target = card.getCellById("scrollNews");
        if (target != null && target instanceof MarqueeNewsCell) {
            List<NewsBean> newsList = ((MarqueeNewsCell) target).getListDataSource();
            // A marquee that already holds items counts as not empty, so cached news will not be
            // pushed over it.
            if (newsList != null && newsList.size() > 0) {
                isEmpty = false;
            }
        }

        int columnId_final = columnId_Int;
        int numbers_final = numbers_Int;
        // Despite its name this holds isEmpty: true only when the marquee has no items, and only
        // then may the cached list pass the filter below.
        final boolean hasCache = isEmpty;

        NewsCenterApi.getCachedNews("column_news", String.valueOf(columnId_Int), "1", "" + numbers_Int, "")
                .filter((Predicate<List<NewsItem>>) list -> hasCache)
                .concatWith(NewsRequests.getColumnNews(String.valueOf(columnId_final), "1", String.valueOf(numbers_final))
                        .map(list -> {
                            // Whatever saveNews returns for the fresh network list is what flows
                            // on to be displayed.
                            return NewsCenterApi.saveNews("column_news", String.valueOf(columnId_final), "1", "" + numbers_final, "", list);
                        }))
                .observeOn(AndroidSchedulers.mainThread(), true)
                .filter((Predicate<List<NewsItem>>) newsMaybe -> newsMaybe != null && !newsMaybe.isEmpty()) // 过滤掉空消息
                // 绑定fragment销毁生命周期
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                // 在主线程处理显示
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Subscriber<List<NewsItem>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests an unbounded amount; at most two lists, the cached one and the
                        // network one, ever flow through.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(List<NewsItem> newsList) {

                        List<NewsBean> iNewsBeanList = new InteractionNewsBeanConverter().from(newsList);
                        BaseCell target = card.getCellById("scrollNews");
                        if (target != null && target instanceof MarqueeNewsCell) {
                            ((MarqueeNewsCell) target).setDataSource(iNewsBeanList);
                        }
                        // Notified even when the target cell is missing or of another type, which
                        // simply refreshes the card unchanged.
                        card.notifyDataChange();
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        LogUtils.e("获取滚动新闻网络数据异常");
                        // fail(false) reports the failed load to Tangram's loader; cached items
                        // already shown stay on screen.
                        loadCallback.fail(false);
                    }

                    @Override
                    public void onComplete() {
                        loadCallback.finish();
                    }
                });
    }

    private void getServices(Card card, AsyncLoader.LoadedCallback loadCallback) {
        // Runs the fetch through AsyncUtils bound to DESTROY_VIEW, and the returned Disposable is
        // also kept in disposables. The remote list is read with blockingGet; any exception falls
        // back to the cached list. The model is always marked successful, so loadCallback.finish()
        // is called even when nothing was found. The configured cells are replaced only when there
        // is data.
        Disposable disposable = AsyncUtils.asyncCall(bindUntilEvent(FragmentEvent.DESTROY_VIEW), new AsyncAction<BizModel<List<BaseCell>>>() {
                    @Override
                    protected void onAction(io.reactivex.ObservableEmitter<BizModel<List<BaseCell>>> emitter) throws Exception {
                        BizModel<List<BaseCell>> bizModel = null;
                        try {
                            List<MoreServiceItem> remoteData = MoreServiceManager.getInstance().getCustomerServices().blockingGet();
                            bizModel = toBizModel(remoteData);
                        } catch (Exception e) {
                            CacheCustomerServiceBean cacheBean = MoreServiceManager.getInstance().getCachedCustomerServices();
                            bizModel = toBizModel(cacheBean != null ? cacheBean.datas : null);
                        }
                        // A null model, from an empty list or a null cache, becomes an empty model
                        // so the callback still runs and finishes the load.
                        if (bizModel == null) {
                            bizModel = new BizModel<>();
                        }
                        bizModel.setSuccess(true);
                        emitter.onNext(bizModel);
                    }

                    // Returns null for a null or empty list. With an empty or missing "items"
                    // template array it returns a model without data, which leaves the configured
                    // cells in place. For example 2 templates and 5 services give service 0
                    // template 0 and services 1 to 4 template 1.
                    private BizModel<List<BaseCell>> toBizModel(List<MoreServiceItem> datas) throws JSONException {
                        if (CollectionUtils.isEmpty(datas)) {
                            return null;
                        }
                        BizModel<List<BaseCell>> bizModel = new BizModel<>();
                        // The card's configured "items" array is the template. Service i takes
                        // template entry i, and services beyond the last entry take the last one.
                        JSONArray jsonArray = card.extras.getJSONArray("items");
                        JSONArray ja = new JSONArray();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < datas.size(); i++) {
                                MoreServiceItem item = datas.get(i);
                                JSONObject template = jsonArray.getJSONObject(Math.min(i, jsonArray.length() - 1));
                                // A copy of the template, so the card's configured "items" entries
                                // are not changed by the puts below.
                                JSONObject jsonObject = new JSONObject(template, parseArray(template.names()));
                                jsonObject.put("iconUrl", item.icon); //jsonObject对象中加入iconUrl字段
                                jsonObject.put("title", item.title);
                                jsonObject.put("onClick", item.onClick);
                                jsonObject.put("identifier", item.identifier);
                                jsonObject.put("labelVisible", false);//服务角标是否显示
                                ja.put(i, jsonObject); //jsonArray对象中加入第i个数据
                            }
                            bizModel.setSuccess(true);
                            bizModel.setData(getEngine().parseComponent(ja));
                        }
                        return bizModel;
                    }
                }, new AsyncCallback<BizModel<List<BaseCell>>>() {
                    @Override
                    protected void onCallback(BizModel<List<BaseCell>> bizModel) throws Exception {
                        // Always true as built in onAction; the branch mainly guards against
                        // models from elsewhere.
                        if (bizModel.isSuccess()) {
                            loadCallback.finish();
                            if (!CollectionUtils.isEmpty(bizModel.getData())) {
                                card.removeAllCells();
                                card.addCells(bizModel.getData());
                                card.notifyDataChange();
                            }
                        }
                    }
                }
        );
        disposables.add(disposable);
    }

    /**
     * Reads the current favoriteServices cells back into MoreServiceItems for the more-service
     * page. optString turns missing keys into empty strings. A JSONException while copying returns
     * the items gathered so far.
     */
    private List<MoreServiceItem> getMoreServiceItem() {
        List<MoreServiceItem> list = new ArrayList<>();
        try {
            List<BaseCell> cells = engine.findCardById("favoriteServices").getCells();

            for (int i = 0; i < cells.size(); i++) {
                BaseCell cell = cells.get(i);
                JSONObject jsonObject = new JSONObject(cell.extras, parseArray(cell.extras.names()));
                MoreServiceItem item = new MoreServiceItem();
                item.icon = jsonObject.optString("iconUrl");
                item.title = jsonObject.optString("title");
                item.onClick = jsonObject.optString("onClick");
                item.identifier = jsonObject.optString("identifier");
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Runs on the main thread. The listed tags cover saved services and login, logout, kickoff and
     * token changes; each refreshes both the favorites card and the one-day data. The
     * "update_my_step" tag carries the new step count as a string param.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonEvent event) {
        LogUtils.e("event", "saved success");
        String tag = event.getTag();
        //服务保存成功、用户登录状态变化时刷新服务和一日数据
        if (tag != null && (tag.equals("event_save_service_success") || tag.equals("user_kickoff_tag") || tag.equals("user_invalid_token")
                || tag.equals("user_login_status") || tag.equals("user_login_succeed") || tag.equals("user_from_exit"))) {
            updateServices();
            getOneDayData();
        } else {
            if (tag == "update_my_step") { //更新用户步数
                // The param must be a numeric string; it is parsed to an int and stored as a float
                // step count.
                int update_step_num = Integer.parseInt((String) event.getParams().get("update_step_num"));
                StepStore.saveStepCount((Context) getActivity(), (float) update_step_num);
            }
        }
    }

    /**
     * Fetches the remote list and applies it on the main thread. On error the cached list is used.
     * If there is no cache an empty list is passed, which makes updateItems restore the card's
     * configured default items.
     */
    private void updateServices() {
        MoreServiceManager.getInstance().getCustomerServices().observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
            updateItems(data);
        }, throwable -> {
            CacheCustomerServiceBean cacheCustomService = MoreServiceManager.getInstance().getCachedCustomerServices();
            if (cacheCustomService != null && cacheCustomService.datas != null) {
                updateItems(cacheCustomService.datas);
            } else {
                updateItems(new ArrayList<MoreServiceItem>());
            }
        });
    }

    /**
     * For a null or empty list, the card is reset to the "items" array from the favoriteServices
     * extras. Otherwise the existing cells are reused by index, and services beyond the last cell
     * reuse the last cell's layout.
     */
    private void updateItems(List<MoreServiceItem> data) {
        Card card = getEngine().findCardById("favoriteServices");
        if (data == null || data.size() < 1) {
            // The defaults come from the card's configured extras "items" array, looked up through
            // getCardById, while the cells being replaced come from findCardById.
            JSONObject jsonObject = getEngine().getCardById("favoriteServices").extras;
            card.removeAllCells();
            try {
                card.addCells(getEngine().parseComponent(jsonObject.getJSONArray("items")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            card.notifyDataChange();
            return;
        }

        try {
            List<BaseCell> cells = card.getCells();

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < data.size(); i++) {
                // For example 3 existing cells and 5 services: services 0 to 2 copy cells 0 to 2,
                // and services 3 and 4 both copy cell 2.
                BaseCell cell = cells.get(Math.min(i, cells.size() - 1));
                MoreServiceItem item = data.get(i);
                JSONObject jsonObject = new JSONObject(cell.extras, parseArray(cell.extras.names()));
                jsonObject.put("title", item.title);
                jsonObject.put("iconUrl", item.icon);
                jsonObject.put("onClick", item.onClick);
                jsonObject.put("identifier", item.identifier);
                jsonObject.put("labelVisible", false);//服务角标是否显示
                jsonArray.put(i, jsonObject); //jsonArray对象中加入第i个数据
            }
            card.removeAllCells();
            card.addCells(getEngine().parseComponent(jsonArray));
            card.notifyDataChange();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the JSONArray from names() into the String[] that the JSONObject copy constructor
     * expects. If reading an entry throws, the remaining slots stay null.
     */
    private String[] parseArray(JSONArray array) {
        String[] keys = new String[array.length()];
        try {
            for (int i = 0; i < array.length(); i++) {
                keys[i] = array.getString(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keys;
    }



    /**
     * Opens the notice's skipUrl, when it is not empty, with a fixed toolbar title; afterwards the
     * marquee is closed if its args mark it closable "true". A notice can both navigate and close
     * on one tap.
     */
    @Override
    public void onMarqueeTextArrow(Event clickInfo) {
        ArrayMap<String, String> extras = clickInfo.args;
        if (extras != null) {
            String skipUrl = extras.get("skipUrl");
            if (!TextUtils.isEmpty(skipUrl)) {
                Map<String, String> params = new HashMap<>();
                params.put("toolbarTitle", "消息公告");
                WorkspaceHandlers.getInstance().getProtocolHandler().handle(getActivity(), skipUrl, params);
            }
        }

        if (extras != null && "true".equals(extras.get("closable"))) {
            onMarqueeTextClose(clickInfo);
        }
    }

    @Override
    protected boolean isOnlyUseLocalConfig() {
        // The result is discarded and the method returns false in every build.
        AppProxy.getInstance().isDebug();
        return false;
    }

    @Override
    protected void addCell(CellRegistry cellRegistry) {
        // Base registrations run first. Each type name below is a key the page config can use; the
        // same RatioImageCell/RatioImageView pair is registered under five names, so those config
        // types render the same way.
        super.addCell(cellRegistry);
        cellRegistry.registerCell("component-mYRoundedImage", RoundedImageCell.class, MYRoundedImageView.class);
        cellRegistry.registerCell("component-bottomText", BottomTextCell.class, BottomTextView.class);
        cellRegistry.registerCell("component-ratioImageHeader", RatioImageCell.class, RatioImageView.class);
        cellRegistry.registerCell("component-ratioImageMiddle", RatioImageCell.class, RatioImageView.class);
        cellRegistry.registerCell("component-ratioImageBottom", RatioImageCell.class, RatioImageView.class);
        cellRegistry.registerCell("component-newServiceHeader", NewServiceHeaderCell.class, NewServiceHeaderView.class);
        cellRegistry.registerCell("component-iconText", TabItemCard.class, IconTextWithBgView.class);
        cellRegistry.registerCell("component-bgHeader", HeaderBgCell.class, HeaderBgView.class);
        cellRegistry.registerCell("component-iconLeftTwoText", IconTwoTextCell.class, IconTwoTextView.class);
        cellRegistry.registerCell("component-tabLayoutContainer", TabLayoutCard.class, TabLayoutContainer.class);
        cellRegistry.registerCell("component-AffairsTopHeader", AffairsTopHeaderCell.class, AffairsTopHeaderView.class);
        cellRegistry.registerCell("component-twoTextWithLabel", TwoTextWithLabelCard.class, TwoTextWithLabelView.class);
        cellRegistry.registerCell("component-rightIconText", RightIconTextCell.class, RightIconTextView.class);
        cellRegistry.registerCell("component-mcardHeader", MCardHeaderCell.class, MCardHeaderView.class);
        cellRegistry.registerCell("component-ratioImage2", RatioImageCell.class, RatioImageView.class);
    }
}
