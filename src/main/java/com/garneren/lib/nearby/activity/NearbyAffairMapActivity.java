/*
 * Runs a map screen that locates the user, marks that position, and offers two keyword searches:
 * service items (type 1) and service halls (type 2). Location goes through a permission and GPS
 * preparation step. Tasks that cannot run yet are queued and replayed in onStart or onRestart. A
 * located fix fills the shared HallSearchReq and places the current-location marker. Search
 * results fill either the service and item lists or the paged hall list, and setListVisible,
 * switchSearchType and the back key keep the panel visibility consistent through the listShown and
 * isOpen flags. Voice input, hot keywords, per-type search history and a district picker all feed
 * keywords or filters into the same search paths.
 */
package com.garneren.lib.nearby.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.search.SearchManager;
import com.garneren.business.search.customview.ClearEditText;
import com.garneren.business.search.customview.MyOnEditorActionListener;
import com.garneren.business.search.customview.SearchTagView;
import com.garneren.business.search.home.model.local.ServiceBean;
import com.garneren.business.search.permission.RxPermissions;
import com.garneren.business.voice.ActionView;
import com.garneren.business.voice.VoiceManager;
import com.garneren.business.voice.VoiceView;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.lbs.location.bean.PascLocationData;
import com.garneren.lib.nearby.NearByManager;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.NearbySearchType;
import com.garneren.lib.nearby.adapter.SearchLobbyAdapter;
import com.garneren.lib.nearby.adapter.ServiceAdapter;
import com.garneren.lib.nearby.adapter.ServiceNearbyAdapter;
import com.garneren.lib.nearby.api.NearbyRepository;
import com.garneren.lib.nearby.bean.HallListResp;
import com.garneren.lib.nearby.bean.HallSearchReq;
import com.garneren.lib.nearby.bean.KeywordSearchResp;
import com.garneren.lib.nearby.bean.NearbyItemsResp;
import com.garneren.lib.nearby.bean.SearchHotResp;
import com.garneren.lib.nearby.map.LocationPreparer;
import com.garneren.lib.nearby.map.base.Locator;
import com.garneren.lib.nearby.utils.CommonUtils;
import com.garneren.lib.nearby.utils.RouteUtils;
import com.garneren.lib.nearby.utils.SearchHistoryUtils;
import com.garneren.lib.nearby.widget.LifeSearchTagView;
import com.garneren.lib.search.db.SearchSourceItem;
import com.garneren.lib.search.model.SearchItem;
import com.garneren.lib.base.util.SPUtils;
import com.garneren.lib.search.utils.SearchNavigator;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.voice.InitCallback;
import com.garneren.lib.widget.loading.LoadingDialog;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.bottompicker.ListPickerDialogFragment;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.widget.toolbar.PascToolbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Registers this screen under the router path, so other modules open it by path instead of by
 * class.
 */
@Route(path = "/nearby/map/affairMain")

public class NearbyAffairMapActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, ClearEditText.EditTextChangeListener, MyOnEditorActionListener {
    public static final String TAG = "NearbyLifeSer";
    /**
     * Fragment tag used when the district picker is shown through the support fragment manager.
     */
    private static final String TAB_PICKER_TAG = "bottomPickerDialogFragment";
    ListPickerDialogFragment cityPicker;
    TextureMapView mapView;
    RecyclerView serviceRecycler, mapListRecycler;
    PascToolbar toolbar;
    private TextView cityNameText;
    private ImageButton backButton;
    RecyclerView affairRecycler;
    LinearLayout searchItemLayout;
    FrameLayout locationListBar;
    View locationDetailBar;
    ServiceAdapter mapListAdapter;
    TextView addressText, telText, titleText;
    ImageView currentLocationIcon, cityArrowIcon;
    private LinearLayout affairSearchLayout;
    private LoadingDialog loadingDialog;
    /**
     * True while the result panel counts as open. Back presses and taps on the search area read it
     * to decide whether to close the panel before doing anything else.
     */
    private boolean listShown;
    /**
     * Tracks which of two fixed zoom levels the locate button applied last. Each tap flips it and
     * zooms to 16 or 18.
     */
    private boolean isMapZoomedIn;
    private ImageView clearSearchIcon;
    /**
     * Default radius, replaced in onCreate by the manager's radius only when that value is greater
     * than zero.
     */
    private int searchRadius = 20000;
    /**
     * Active search mode: 1 searches service items, and any other value (set to 2 by the tabs)
     * searches halls. It chooses the search path, the history store and which panel setListVisible
     * drives.
     */
    private int type = 1;
    LifeSearchTagView searchView;
    private ConfirmDialogFragment certDialog;


    Disposable disposable;


    /**
     * Set by the global layout listener when the soft keyboard is judged open. Back presses and
     * search-area taps then only hide the keyboard and clear this flag.
     */
    private boolean isOpen;
    RxPermissions rxPermissions;
    private String title;

    /**
     * Index chosen from the launch extras by readSearchTypeFromIntent. It is reset to 0 first, so
     * a launch without extras always lands on 0.
     */
    private int searchType = 0;
    /**
     * Updated by the district picker with the leading character of the entry removed. Elsewhere it
     * is only read for logging in onRegeocodeSearched.
     */
    private String cityName = "绵阳市";
    /**
     * Position used for the current-location marker. It is filled by a location fix or by the
     * fallback in showCertDialog. While it is null, addCurrentLocationMarker starts locating again
     * instead of drawing.
     */
    private LatLonPoint currentPoint;
    /**
     * The marker currently shown with the selected icon, so the next marker tap can restore its
     * default icon.
     */
    private Marker selectedMarker = null;
    /**
     * Rows for the hall list. A page-1 result clears it before adding, and later pages append to
     * it.
     */
    List<HallListResp.HallListItem> affairList = new ArrayList<>();

    /**
     * Locate tasks deferred while the user is sent to turn on GPS. push adds at the head, and
     * onStart drains the list from the head.
     */
    private LinkedList<Runnable> pendingGpsTasks = new LinkedList<>();
    /**
     * Locate tasks deferred while the user is sent to the permission settings. onRestart drains
     * them only after both location permissions are present.
     */
    private LinkedList<Runnable> pendingPermissionTasks = new LinkedList<>();
    /**
     * Holds every location, hot-word and search subscription, so onDestroy can cancel them all
     * with one clear().
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Item attached to the current-location marker. The marker click handler compares against it
     * by reference to tell that marker apart from result markers.
     */
    PoiItem currentPoiItem;
    /**
     * Orders PoiItems by ascending distance through plain subtraction. For 300 and 1200 it returns
     * -900, so the 300 m item sorts first.
     */
    Comparator distanceComparator = new Comparator() {
        @Override
        public int compare(final Object object1, final Object object2) {
            return compareDistance((PoiItem) object1, (PoiItem) object2);
        }

        public int compareDistance(PoiItem object1, PoiItem object2) {
            return object1.getDistance() - object2.getDistance();
        }
    };
    private String[] searchTypeNames;
    /**
     * The only runtime permission requested for voice input. showPermissionsDialog asks for it and
     * videoDialog checks it.
     */
    final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
    final String permissionTip = "语音助手需要录音权限，是否前往设置界面开启权限?";
    private final String isVoiceFirstKey = "isVoiceFirstKey";
    private boolean showAnim = false;
    /**
     * Set when the user is sent to grant the recording permission. onResume uses it to initialise
     * the voice engine once, after the permission turns out to be granted.
     */
    private boolean needResumeInit = false;
    /**
     * Value passed to ServiceBean.convert when a service entry is opened.
     */
    private final String showVoice = "1";
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<SearchItem> historyBeans = new ArrayList<>();
    private List<SearchItem> hotBeans = new ArrayList<>();
    private List<SearchItem> affairHistoryBeans = new ArrayList<>();
    private List<SearchItem> affairHotBeans = new ArrayList<>();

    /**
     * Posted 500 ms after the voice engine reports its init state, when a start was requested. It
     * checks connectivity again before starting recognition, so the delayed start never runs while
     * offline.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isNetworkAvailable(SearchManager.instance().getApp())) {
                ToastUtils.showToast("当前网络不佳，请稍后重试");
                return;
            }
            VoiceManager.getInstance().startVoice();
        }
    };
    /**
     * Keywords swapped in and out of the search box by switchSearchType, so each tab gets back the
     * text it showed last.
     */
    private String savedVoiceKeyword, savedTextKeyword;
    /**
     * One request object shared by every hall search. Coordinates, hallName, itemName, hallArea
     * and pageNum are all mutated in place before each call, so the order of those assignments
     * decides what is sent.
     */
    HallSearchReq searchParams;
    private TextView serviceTab;
    private TextView lobbyTab;
    SearchLobbyAdapter affairAdapter;
    private ServiceNearbyAdapter serviceAdapter;
    /**
     * Keyword to search for as soon as location preparation succeeds. It comes from the
     * "searchTag" extra and is also echoed into the search box by initSearch.
     */
    private String searchTag;


    @Override
    protected int layoutResId() {
        return R.layout.nearby_activity_affair_map;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        StatusBarUtils.setLightMode(this, true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchParams = new HallSearchReq();
        mapView = findViewById(R.id.nearby_search_map_view);
        mapListRecycler = findViewById(R.id.nearby_map_list_recycler_view);
        serviceRecycler = findViewById(R.id.nearby_life_service_recyc);
        toolbar = findViewById(R.id.nearby_title_bar);
        currentAddressText = findViewById(R.id.currtonAddress);
        locationListBar = findViewById(R.id.nearby_look_location_list_bar);
        searchItemLayout = findViewById(R.id.ll_search_item);
        locationDetailBar = findViewById(R.id.nearby_location_detail_bar);
        clearSearchIcon = findViewById(R.id.searchClean);
        addressText = findViewById(R.id.nearby_tv_item_address);
        telText = findViewById(R.id.nearby_tv_item_tel);
        cityNameText = findViewById(R.id.tvCityName);
        titleText = findViewById(R.id.nearby_tv_item_title);
        affairRecycler = findViewById(R.id.affair_nearby_map_list_recycler_view);
        currentLocationIcon = findViewById(R.id.ivMapCurr);
        serviceTab = findViewById(R.id.tvService);
        lobbyTab = findViewById(R.id.tvLobby);
        affairSearchLayout = findViewById(R.id.affair_ll_search_item);
        cityArrowIcon = findViewById(R.id.iconArrow);
        // Only a positive radius from the manager replaces the 20000 default. Zero or negative
        // keeps it.
        if (NearByManager.getInstance().getRadius() > 0) {
            searchRadius = NearByManager.getInstance().getRadius();
        }

        // The handler is created before the early finish below, because onDestroy still calls
        // removeCallbacksAndMessages on it in that case.
        uiHandler = new Handler();
        // The map view must receive onCreate before initMap asks it for the map. It also runs
        // before the possible finish, so later lifecycle forwarding always reaches a created view.
        mapView.onCreate(savedInstanceState);
        if (!NearByManager.getInstance().enable()) {
            finish();
            return;
        }
        // Extras are read before initSearch and locateAndSearch, because the locate task uses
        // searchTag as soon as it runs.
        readSearchTypeFromIntent();
        readSearchTagExtra();
        initMap();

        initMapList();
        initServiceList();
        backButton = toolbar.getBackButton();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });
        toolbar.setDividerVisible(false);


        String tip = String.format(getString(R.string.nearby_tab_bottom_sheet_tips), title);


        // initSearch must run before locateAndSearch, since a location fix can call showCertDialog
        // and update views set up here. The hall list adapter is only created afterwards in
        // initAffairList.
        initSearch();
        locateAndSearch();
        initAffairList();
    }

    private void initServiceList() {
        // A tap on the search area acts like a back press without leaving: an open keyboard is
        // hidden first, otherwise the result panel is toggled.
        findViewById(R.id.fl_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    isOpen = false;
                    hideKeyboard();
                } else {
                    if (listShown) {
                        setListVisible(false);
                    } else {
                        setListVisible(true);
                    }
                }
            }
        });
        // Service shortcuts scroll horizontally and start empty. getSearchResult fills them with
        // setNewData.
        serviceRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        serviceAdapter = new ServiceNearbyAdapter(this, new ArrayList<>());
        serviceRecycler.setAdapter(serviceAdapter);
        serviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Each row is a ServiceBean converted into a search source item. prepareJump runs
                // before the API jump.
                SearchSourceItem searchSourceItem = ((ServiceBean) serviceAdapter.getData().get(position)).convert(showVoice);
                SearchNavigator.prepareJump(NearbyAffairMapActivity.this);
                SearchManager.instance().getApi().jumpTo(NearbyAffairMapActivity.this, searchSourceItem);
            }
        });

    }

    private void readSearchTypeFromIntent() {
        searchType = 0;
        // Without an intent or extras the index stays 0.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        String typeByTxt = getIntent().getExtras().getString("searchTypeByTxt");
        String code = getIntent().getExtras().getString("searchTypeByCode");
        // A text type wins over a code. A code is first mapped to its type text and then matched
        // the same way.
        if (!TextUtils.isEmpty(typeByTxt)) {
            searchType = findSearchTypeIndex(typeByTxt);
        } else if (!TextUtils.isEmpty(code)) {
            searchType = findSearchTypeIndex(NearbySearchType.getTypeTextByCode(code));
        }

    }

    private int findSearchTypeIndex(String typeName) {
        // Returns 0 when the names are missing or hold at most one entry.
        if (searchTypeNames == null || searchTypeNames.length <= 1) {
            return 0;
        }

        // Returns the first index whose name starts with the requested text, checking every entry
        // except the last. No match gives 0.
        for (int i = 0; i < searchTypeNames.length - 1; i++) {
            if (!TextUtils.isEmpty(searchTypeNames[i]) && searchTypeNames[i].startsWith(typeName)) {
                return i;
            }
        }
        return 0;
    }

    private void readSearchTagExtra() {
        searchTag = getIntent().getStringExtra("searchTag");

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Tasks queued while GPS settings were open run once the activity is visible again. Each
        // is posted rather than run inline, and the list is emptied as it is drained.
        while (pendingGpsTasks.size() > 0) {
            Runnable task = pendingGpsTasks.remove();
            uiHandler.post(task);
        }
    }

    private void initMap() {
        aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // Markers with no attached PoiItem return false, leaving the map's default click
                // behaviour in place.
                PoiItem poiItem = (PoiItem) marker.getObject();
                if (poiItem == null) {
                    return false;
                }
                // The current-location marker only hides the detail bar and recentres at zoom 16.
                // It never takes the selected icon.
                if (poiItem == currentPoiItem) {
                    locationDetailBar.setVisibility(View.INVISIBLE);
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(RouteUtils.toLatLng(poiItem.getLatLonPoint()), 16));
                    return true;
                }

                // Exactly one result marker shows the selected icon: the previous one is reset
                // before the tapped one is highlighted.
                if (selectedMarker != null) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.nearby_ic_map_mark_default));
                }
                selectedMarker = marker;
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.nearby_ic_target_location_selected));
                showPoiDetail(poiItem);
                return true;
            }
        });

        // When the map finishes loading, the camera is moved to a fixed point at zoom 16. The
        // current-location marker later animates the camera to the real fix.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                LatLng latLng = new LatLng(722.61667, 7114.06667);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            }
        });
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // A negative bottom margin for the map logo, applied alongside hiding the zoom buttons.
        aMap.getUiSettings().setLogoBottomMargin(-100);
    }

    private void locateAndSearch() {
        // The task run once location access is usable. It needs a network, starts the pending tag
        // search if one was passed in, then subscribes to a location fix with the locate flag set
        // to true.
        final Runnable locateTask = new Runnable() {
            @Override
            public void run() {
                // Without a network it only shows a toast. No search or location request is made.
                if (!CommonUtils.isNetworkAvailable(NearbyAffairMapActivity.this)) {
                    ToastBuilder.with(NearbyAffairMapActivity.this)
                            .message(getResources().getString(R.string.nearby_network_unavailable)).show();
                    return;
                }
                if (!TextUtils.isEmpty(searchTag)) {
                    showLoading("搜索中");
                    getSearchResult(searchTag);
                }
                io.reactivex.observers.DisposableObserver locationObserver = new io.reactivex.observers.DisposableObserver() {

                    // On each fix: store the point, warn if the reported city does not contain the
                    // expected city name, copy the coordinates into the shared search request,
                    // show the area name, then draw the marker.
                    void onLocated(final PascLocationData locationData) {
                        currentPoint = new LatLonPoint(locationData.getLatitude(), locationData.getLongitude());
                        if (!locationData.getCity().contains("绵阳市")) {
                            showCertDialog();
                        }
                        searchParams.latitude = locationData.getLatitude();
                        searchParams.longitude = locationData.getLongitude();
                        currentAddressText.setText(locationData.getAoiName());
                        onLocationUpdated();
                    }


                    @Override
                    public void onNext(final Object o) {
                        onLocated((PascLocationData) o);
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        Log.e(TAG, "onError: throwable " + throwable);
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                    }
                };
                // The observer itself is a Disposable, so adding it to the composite lets
                // onDestroy stop location updates.
                Locator.locate(NearbyAffairMapActivity.this, true).subscribe(locationObserver);
                disposables.add(locationObserver);
            }
        };

        // The preparation stream decides when the locate task may run. Granted runs it at once.
        // GPS and permission-setting detours park it for onStart or onRestart. A cancel or a
        // refusal ends the screen through showNoLocationPermission.
        Disposable subscribe = LocationPreparer.prepare(this).subscribe(new Consumer<Locator.PrepareStatus>() {
            @Override
            public void accept(final Locator.PrepareStatus prepareStatus) throws Exception {
                switch (prepareStatus) {
                    case PERMISSION_GRANTED:
                        runOnUiThread(locateTask);
                        break;
                    case OPEN_GPS_SETTING: // 开启gps
                        pendingGpsTasks.push(locateTask);
                        break;
                    case OPEN_PERMISSION_SETTING: // 申请权限成功后要定位
                        pendingPermissionTasks.push(locateTask);
                        break;
                    case CANCEL_DIALOG:
                    case PERMISSION_NOT_GRANTED:
                        showNoLocationPermission();
                        break;
                }
            }
        });
        disposables.add(subscribe);
    }

    TextView currentAddressText;

    /**
     * Called on each new fix and by the fallback location in showCertDialog. Both paths end in the
     * marker being redrawn.
     */
    private void onLocationUpdated() {
        addCurrentLocationMarker();

    }

    /**
     * Shows the refusal toast and closes the screen, because every feature here depends on
     * location.
     */
    private void showNoLocationPermission() {
        ToastBuilder.with(this).message("没有定位权限 无法使用该功能").show();
        finish();
    }

    AMap aMap;
    private Handler uiHandler;
    private Marker currentLocationMarker;

    private void addCurrentLocationMarker() {
        // With no position yet, location is requested again instead of drawing. The fix then calls
        // back into this method through onLocationUpdated.
        if (currentPoint == null) {
            locateAndSearch();
            return;
        }

        final LatLng latLng = new LatLng(currentPoint.getLatitude(), currentPoint.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        // The anchor (0.5, 1) puts the bottom centre of the icon on the coordinate, so a
        // pin-shaped icon points at the spot.
        markerOptions.anchor(0.5f, 1);
        markerOptions.position(latLng);

        markerOptions.setFlat(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.nearby_ic_current_location));
        // The old marker is removed first, so repeated fixes never leave more than one
        // current-location marker.
        if (currentLocationMarker != null) {
            currentLocationMarker.remove();
        }
        currentLocationMarker = aMap.addMarker(markerOptions);
        // A synthetic PoiItem with distance 0 and a placeholder phone. It gives the marker click
        // handler something to identify and lets showPoiDetail format "0m".
        currentPoiItem = new PoiItem("current", currentPoint, "目前你所在的位置", "当前位置");
        currentPoiItem.setDistance(0);
        currentPoiItem.setTel("无");
        currentLocationMarker.setObject(currentPoiItem);
        // The camera move waits 500 ms. The runnable goes through uiHandler, so onDestroy's
        // removeCallbacksAndMessages discards it if the screen closes first.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            }
        }, 500);
    }

    private void initMapList() {

        // Vertical list of item names returned by getSearchResult. Tapping one starts a hall
        // search for that item.
        mapListRecycler.setLayoutManager(new LinearLayoutManager(this));
        mapListAdapter = new ServiceAdapter(this, new ArrayList<>());
        mapListRecycler.setAdapter(mapListAdapter);
        mapListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // An item tap switches from the item panel to the hall panel and searches page 1
                // for halls offering that item, with the hall-name filter cleared.
                searchItemLayout.setVisibility(View.GONE);
                affairSearchLayout.setVisibility(View.VISIBLE);
                searchParams.itemName = (String) adapter.getData().get(position);
                searchParams.hallName = "";
                searchParams.pageNum = 1;
                getSearchLobby(searchParams);
            }

        });
    }

    private void showPoiDetail(PoiItem item) {
        // The bar becomes visible even for a null item, but its texts and the camera are left
        // unchanged in that case.
        locationDetailBar.setVisibility(View.VISIBLE);
        if (item == null) {
            return;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.0");

        // Distances above 1000 m show in kilometres with one decimal place, for example 1500
        // becomes "1.5km". Exactly 1000 stays "1000m".
        String distanceText = item.getDistance() > 1000 ? decimalFormat.format(item.getDistance() / 1000f) + "km" : item.getDistance() + "m";

        addressText.setText(distanceText + " | " + item.getSnippet());
        telText.setText(!TextUtils.isEmpty(item.getTel()) ? item.getTel() : "暂无");
        titleText.setText(item.getTitle());
        LatLng latLng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatusBarUtils.setLightMode(this, true);
        mapView.onResume();
        // Completes the voice setup deferred by showMessageOKCancel. It runs once, only after the
        // user has granted recording access in settings and only if the engine is not yet
        // initialised.
        if (needResumeInit && rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO) && !VoiceManager.getInstance().isInitialized()) {
            needResumeInit = false;
            initEngine(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

        // clear() cancels every location, hot-word and search subscription. The permission request
        // is held separately in disposable and disposed on its own.
        disposables.clear();
        if (disposable != null) {
            disposable.dispose();
        }
        // Drops the delayed camera moves and queued locate tasks still posted to uiHandler.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back presses close layers in order: the keyboard first, then the result panel, and only
        // then the activity.
        if (isOpen) {
            isOpen = false;
            hideKeyboard();
        } else {
            if (listShown) {
                setListVisible(false);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Runs after returning from the permission settings screen. If either location permission
        // is still missing, the screen closes and any remaining queued tasks are dropped.
        while (pendingPermissionTasks.size() > 0) {
            final Runnable restoreTask = pendingPermissionTasks.remove();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                showNoLocationPermission();
                return;
            }

            // Preparation is re-checked before the task is posted. Anything other than a grant
            // closes the screen.
            Disposable subscribe = LocationPreparer.prepare(this).subscribe(new Consumer<Locator.PrepareStatus>() {
                @Override
                public void accept(final Locator.PrepareStatus prepareStatus) throws Exception {
                    switch (prepareStatus) {
                        case PERMISSION_GRANTED:
                            uiHandler.post(restoreTask);
                            break;
                        default:
                            showNoLocationPermission();
                            break;
                    }
                }
            });
            disposables.add(subscribe);
        }
    }

    @Override
    public void showLoading(final String msg) {
        // The dialog is created once and reused, and its text is replaced on every call. show() is
        // skipped when it is already visible, so overlapping searches do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, msg);
        }
        loadingDialog.setContent(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onGeocodeSearched(final GeocodeResult geocodeResult, final int i) {

    }

    @Override
    public void onRegeocodeSearched(final RegeocodeResult regeocodeResult, final int i) {
        // Results arriving after the activity is destroyed are ignored. Otherwise the callback
        // only logs the stored city name.
        if (isDestroyed()) {
            return;
        }
        regeocodeResult.getRegeocodeAddress();
        Log.d("addr ", " addr " + cityName);

    }

    @Override
    public void onPoiItemSearched(final PoiItem poiItem, final int i) {

    }

    @Override
    public void onPoiSearched(final PoiResult poiResult, final int i) {

    }

    boolean isDebug() {
        return SearchManager.instance().isDebug();
    }

    public void initSearch() {
        // The tag is read again here and, when present, put into the search box and searchTag.
        String tag = getIntent().getStringExtra("searchTag");
        rxPermissions = new RxPermissions(this);
        searchView = findViewById(R.id.searchView);

        // Wires the search view: deleting history clears the store for the active type and empties
        // the shown tags. A history tag searches again, and a hot tag is also saved to history
        // first.
        searchView.setBackIconVisible(false).setSearchCancelVisible(false)
                .setEditTextChangeListener(this).setOnEditorActionListener(this)
                .setOnDeleteHistoryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        cleanHistroy();
                        searchView.setHistoryData(new ArrayList<>());
                    }
                }).setOnDeleteHistoryCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

            }
        }).setHistoryClickListener(new SearchTagView.ItemClickListener<SearchItem>() {
            @Override
            public void itemClick(final SearchItem item, final boolean isAsc) {
                searchView.setKeyword(item.keyword());
                toSearch(item.keyword());
            }
        }).setAssignClickListener(new SearchTagView.ItemClickListener<SearchItem>() {
            @Override
            public void itemClick(final SearchItem item, final boolean isAsc) {

            }
        }).setHotClickListener(new SearchTagView.ItemClickListener<SearchItem>() {
            @Override
            public void itemClick(final SearchItem item, final boolean isAsc) {
                searchView.setKeyword(item.keyword());
                setHistroy(item.keyword());
                toSearch(item.keyword());
            }
        }).setHistoryTitle("历史搜索").setHotTitle("热门搜索");

        VoiceView voiceView = findViewById(R.id.voiceView);
        ActionView iv_show_voice = findViewById(R.id.iv_show_voice);
        VoiceManager.getInstance().setVoiceView(voiceView);
        VoiceManager.getInstance().setActionView(iv_show_voice);
        VoiceManager.getInstance().bindView();
        VoiceManager.getInstance().resetView();
        // Recognised speech is treated like typed input: it fills the box, is saved to the active
        // type's history and is searched. Starting speech removes focus from the text field.
        VoiceManager.getInstance().setVoiceListener(new VoiceManager.VoiceListener() {
            @Override
            public void voiceCallback(final String text) {
                Log.e(TAG, text);
                searchView.setKeyword(text);
                setHistroy(text);
                toSearch(text);
            }

            @Override
            public void startSpeech() {
                Log.e(TAG, "startSpeech = ");
                searchView.getEtSearch().clearFocus(); //清楚焦点
            }

            @Override
            public void stopSpeech() {
                Log.e(TAG, "stopSpeech = ");
            }
        });
        searchView.getEtSearch().setShowClose(false);
        // Tapping the text field cancels any voice session and speech output, so typing and voice
        // never run together.
        searchView.getEtSearch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                VoiceManager.getInstance().cancelVoice();
                VoiceManager.getInstance().stopSpeech(); //结束播报
                VoiceManager.getInstance().setVoiceShowing(false); //语音识别
            }
        });
        iv_show_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                videoDialog();
            }
        });

        // Recording access is requested up front without auto-start, so the engine is ready before
        // the microphone button is used.
        showPermissionsDialog(false);

        // Only the first four saved service keywords are kept. For example, seven stored entries
        // give entries 0 to 3.
        KeywordSearchResp keywordSearchResp = SearchHistoryUtils.getGovServiceHistory();
        if (keywordSearchResp != null && keywordSearchResp.data != null) {

            if (keywordSearchResp.data.size() > 4) {
                historyBeans.addAll(keywordSearchResp.data.subList(0, 4));
            } else {
                historyBeans.addAll(keywordSearchResp.data);
            }

        }

        // Hall keywords are trimmed to four in the same way and are shown only after switching to
        // the hall tab.
        KeywordSearchResp keywordSearchResp1 = SearchHistoryUtils.getGovLobbyHistory();
        if (keywordSearchResp1 != null && keywordSearchResp1.data != null) {
            if (keywordSearchResp1.data.size() > 4) {
                affairHistoryBeans.addAll(keywordSearchResp1.data.subList(0, 4));
            } else {
                affairHistoryBeans.addAll(keywordSearchResp1.data);
            }
        }

        searchView.setHistoryData(historyBeans);
        getNetHot();
        // Keyboard state is inferred on each layout pass from the gap between the root view height
        // and the bottom of the visible frame.
        searchView.getEtSearch().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heiDifference = screenHeight - r.bottom;
                Log.e("searchView", heiDifference + "   heiDifference = ");
                //虚拟键盘隐藏 判断view是否显示。
                if (heiDifference <= 126) {
                    isOpen = false;
                } else {
                    if (!listShown) {
                        isOpen = true;
                        setListVisible(true);
                    }
                }
            }
        });

        findViewById(R.id.rlCitySelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectCity();
            }
        });
        // The clear icon empties the box and hides itself. afterChange shows it again once text is
        // entered.
        clearSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.getEtSearch().setText("");
                clearSearchIcon.setVisibility(View.GONE);
            }
        });

        if (!TextUtils.isEmpty(tag)) {
            searchView.setKeyword(tag);
            searchTag = tag;
        }

        // The locate button only alternates the zoom between 16 and 18 around the current camera
        // target. It does not recentre on the user.
        currentLocationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (aMap == null) {
                    return;
                }
                if (isMapZoomedIn) {
                    isMapZoomedIn = false;
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
                } else {
                    isMapZoomedIn = true;
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(18f));
                }

            }
        });

    }

    void showPermissionsDialog(final boolean needStart) {
        // The request runs on an io scheduler and reports on the main thread. A grant initialises
        // the engine, while a refusal or an error offers the settings dialog.
        disposable = rxPermissions.request(permissions)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(final Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            initEngine(needStart);
                        } else {

                            showMessageOKCancel();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable throwable) throws Exception {
                        showMessageOKCancel();
                    }
                });
    }


    void initEngine(final boolean needStart) {
        SPUtils.getBoolean(isVoiceFirstKey, false);

        // The engine callback fires once init finishes. Voice starts automatically 500 ms later
        // only when the caller asked for it or showAnim is set, and showAnim is reset each time.
        VoiceManager.getInstance().initEngine(this, new InitCallback() {
            @Override
            public void onInitSDKState(boolean state, Object code) {
                if (needStart || showAnim) {
                    handler.postDelayed(runnable, 500);
                }
                showAnim = false;
            }
        }, isDebug());
        // Marks the first-run flag after the first engine initialisation attempt.
        SPUtils.setBoolean(isVoiceFirstKey, true);
    }

    void videoDialog() {
        // Without recording access, the permission is requested with auto-start, so voice begins
        // as soon as the engine is ready.
        if (!rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
            showPermissionsDialog(true);
            return;
        }
        if (!isNetworkAvailable(this)) {
            ToastUtils.showToast("当前网络不佳，请稍后重试");
            return;
        }
        VoiceManager.getInstance().startVoice();
    }


    private void showMessageOKCancel() {
        // Setting this before the dialog appears lets onResume finish the engine setup if the user
        // grants access in settings and comes back.
        needResumeInit = true;
        new android.app.AlertDialog.Builder(this, R.style.paPermissionStyle).setMessage(permissionTip)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        goSettingActivity(NearbyAffairMapActivity.this);

                    }
                })
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .create()
                .show();
    }

    private void goSettingActivity(Activity activity) {
        // Below API 23 nothing opens. From 23 on, the app's details page in system settings opens
        // for this package, and a failure to start it is only printed.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        try {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(localIntent);
        } catch (Exception localException) {
            localException.printStackTrace();
        }

    }

    private static boolean isNetworkAvailable(Context context) {
        // Reports available only when an active network exists and is connected. No active network
        // gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void afterChange(String content) {
        Log.e("afterChange===", "afterChange =  ");
        // Any text change opens the result panel if it is closed. Non-empty text also shows the
        // clear icon.
        if (!listShown) {
            setListVisible(true);
        }
        if (!TextUtils.isEmpty(content)) {
            clearSearchIcon.setVisibility(View.VISIBLE);
            String keyword = searchView.getKeyword();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event, boolean isAsc) {
        // Only the keyboard's search action triggers a search, using the full text in the box.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String currentKeyword = searchView.getKeyword();
            toSearch(currentKeyword);
            return false;
        }
        return false;
    }

    public void toSearch(String keyWord) {
        // An empty keyword only prompts the user. Otherwise the search runs first and the keyword
        // is saved to the history of the current type.
        if (!TextUtils.isEmpty(keyWord)) {
            getSearchResult(keyWord);
            setHistroy(keyWord);
        } else {
            ToastUtils.showToast("请输入搜索内容");
        }
    }

    public void getNetHot() {

        // Hot words for type 1 fill hotBeans and are shown at once, because the service tab is
        // active at start. Blank entries are skipped.
        Disposable subscribe = NearbyRepository.fetchHot(1).subscribe(new Consumer<SearchHotResp>() {
            @Override
            public void accept(SearchHotResp searchHotResp) throws Exception {
                List<SearchItem> list = new ArrayList<>();
                if (searchHotResp != null && searchHotResp.searchHotList != null && searchHotResp.searchHotList.length > 0) {
                    for (int i = 0; i < searchHotResp.searchHotList.length; i++) {
                        SearchHotResp.SearchHotItem item = new SearchHotResp.SearchHotItem();
                        if (!TextUtils.isEmpty(searchHotResp.searchHotList[i])) {
                            item.keyword = searchHotResp.searchHotList[i];
                            item.type = "govHotSerach";
                            list.add(item);
                        }
                    }

                }

                // Nothing is added when every entry was blank, so an earlier hot list stays
                // visible.
                if (list.size() > 0) {
                    hotBeans.addAll(list);
                    searchView.setHotData(list);
                }


            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

        // Hot words for type 2 are only stored in affairHotBeans. switchSearchType shows them when
        // the hall tab is chosen.
        Disposable subscribe1 = NearbyRepository.fetchHot(2).subscribe(new Consumer<SearchHotResp>() {
            @Override
            public void accept(SearchHotResp searchHotResp) throws Exception {
                List<SearchItem> list = new ArrayList<>();
                if (searchHotResp != null && searchHotResp.searchHotList != null && searchHotResp.searchHotList.length > 0) {
                    for (int i = 0; i < searchHotResp.searchHotList.length; i++) {
                        SearchHotResp.SearchHotItem item = new SearchHotResp.SearchHotItem();
                        if (!TextUtils.isEmpty(searchHotResp.searchHotList[i])) {
                            item.keyword = searchHotResp.searchHotList[i];
                            item.type = "govHotSerach";
                            list.add(item);
                        }
                    }

                }

                if (list.size() > 0) {
                    affairHotBeans.addAll(list);
                }

            }


        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        disposables.add(subscribe);
        disposables.add(subscribe1);

    }


    public void getSearchResult(String tag) {
        // The keyword is first stored as the hall name. In hall mode the search switches to the
        // paged hall search with the item filter cleared and page 1.
        searchParams.hallName = tag;

        if (this.type == 2) {
            searchParams.itemName = "";
            searchParams.pageNum = 1;
            getSearchLobby(searchParams);
            return;
        }
        showLoading("搜索中");
        // In service mode the hall name is cleared again, so a later item tap or page load does
        // not carry this keyword as a hall filter.
        searchParams.hallName = "";
        Disposable subscribe = NearbyRepository.fetchItems(tag).subscribe(new Consumer<NearbyItemsResp>() {
            @Override
            public void accept(NearbyItemsResp nearbyItemsResp) throws Exception {
                dismissLoading();

                // Service shortcuts appear only when some are returned. The item panel is shown
                // either way.
                if (nearbyItemsResp.serviceList != null && nearbyItemsResp.serviceList.size() > 0) {
                    serviceRecycler.setVisibility(View.VISIBLE);
                    serviceAdapter.setNewData(nearbyItemsResp.serviceList);
                    searchItemLayout.setVisibility(View.VISIBLE);
                    listShown = true;
                }
                searchItemLayout.setVisibility(View.VISIBLE);
                affairSearchLayout.setVisibility(View.GONE);
                // Item names fill the vertical list. With none, the list is made invisible but
                // keeps its space.
                if (nearbyItemsResp.itemNames != null && nearbyItemsResp.itemNames.size() > 0) {
                    mapListAdapter.setNewData(nearbyItemsResp.itemNames);
                    mapListRecycler.setVisibility(View.VISIBLE);
                    listShown = true;
                } else {
                    mapListRecycler.setVisibility(View.INVISIBLE);
                }

                // The "no results" toast shows only when both lists came back empty or missing.
                if ((nearbyItemsResp.serviceList == null || nearbyItemsResp.serviceList.size() <= 0) && (nearbyItemsResp.itemNames == null || nearbyItemsResp.itemNames.size() <= 0)) {
                    ToastUtils.showToast("很抱歉，未找到结果，请换个关键词试试");

                }
            }


        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoading();
                // On failure the toast is shown only while a network is present, and the service
                // shortcuts are hidden.
                if (CommonUtils.isNetworkAvailable(NearbyAffairMapActivity.this)) {
                    ToastUtils.showToast("很抱歉，未找到结果，请换个关键词试试");
                }
                serviceRecycler.setVisibility(View.GONE);
            }
        });
        disposables.add(subscribe);


    }

    public void getSearchLobby(HallSearchReq searchParams) {

        // The loading dialog shows for the first page only. Later pages rely on the adapter's
        // load-more footer, and the page check reads the shared field rather than the argument.
        if (this.searchParams.pageNum <= 1) {
            showLoading("搜索中");
        }
        Disposable subscribe = NearbyRepository.searchHalls(searchParams).subscribe(new Consumer<HallListResp>() {
            @Override
            public void accept(HallListResp nearbyItemsResp) throws Exception {
                dismissLoading();
                // Ends the load-more state before the result is applied, so another page can be
                // requested.
                affairAdapter.loadMoreComplete();

                if (nearbyItemsResp != null && nearbyItemsResp.list != null && nearbyItemsResp.list.size() > 0) {
                    // Page 1 replaces the list and later pages append. For example, pages 1 and 2
                    // of size 10 give 20 rows.
                    if (NearbyAffairMapActivity.this.searchParams.pageNum == 1) {
                        affairList.clear();
                    }
                    affairList.addAll(nearbyItemsResp.list);
                    affairAdapter.notifyDataSetChanged();
                    searchItemLayout.setVisibility(View.GONE);
                    affairSearchLayout.setVisibility(View.VISIBLE);
                    // Load-more stops once the rows reach the server's total. With total 23 and
                    // page size 10, pages 1, 2 and 3 give 10, 20 and 23 rows, and the third stops
                    // it.
                    if (affairAdapter.getData().size() >= nearbyItemsResp.total) {
                        affairAdapter.disableLoadMoreIfNotFullPage();
                    }

                } else {
                    // An empty page after earlier rows also stops load-more.
                    if (affairAdapter.getData().size() > 0) {
                        affairAdapter.disableLoadMoreIfNotFullPage();
                    }
                    // An empty first page clears old rows and tells the user nothing was found.
                    if (NearbyAffairMapActivity.this.searchParams.pageNum <= 1) {
                        ToastUtils.showToast("很抱歉，未找到结果，请换个关键词试试");
                        affairList.clear();
                        affairAdapter.notifyDataSetChanged();
                    }

                }


            }


        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissLoading();
                if (affairAdapter != null) {
                    affairAdapter.loadMoreComplete();
                }
                // A failed first page clears the list and shows the "no results" toast. A failed
                // later page keeps the rows already loaded.
                if (NearbyAffairMapActivity.this.searchParams.pageNum <= 1) {
                    affairList.clear();
                    affairAdapter.notifyDataSetChanged();
                    ToastUtils.showToast("很抱歉，未找到结果，请换个关键词试试");
                }
                serviceRecycler.setVisibility(View.GONE);
            }
        });
        disposables.add(subscribe);

    }

    private void setListVisible(boolean visible) {
        // Mode 1 drives the service and item panel. Any other mode drives the hall panel.
        if (this.type == 1) {
            if (visible) {
                listShown = true;
                // An open but empty panel is made INVISIBLE rather than GONE. The locate button is
                // hidden while any panel is open.
                if (serviceAdapter.getData().size() > 0 || mapListAdapter.getData().size() > 0) {
                    searchItemLayout.setVisibility(View.VISIBLE);
                } else {
                    searchItemLayout.setVisibility(View.INVISIBLE);
                }
                currentLocationIcon.setVisibility(View.GONE);
            } else {
                // Closing hides both panels, whichever mode is active, and brings the locate
                // button back.
                listShown = false;
                searchItemLayout.setVisibility(View.GONE);
                currentLocationIcon.setVisibility(View.VISIBLE);
                affairSearchLayout.setVisibility(View.GONE);

            }

        } else {
            if (visible) {
                listShown = true;
                // In hall mode the open panel is visible only when it has rows.
                if (affairAdapter.getData().size() > 0) {
                    affairSearchLayout.setVisibility(View.VISIBLE);
                } else {
                    affairSearchLayout.setVisibility(View.INVISIBLE);
                }
                currentLocationIcon.setVisibility(View.GONE);
            } else {
                affairSearchLayout.setVisibility(View.GONE);
                listShown = false;
                currentLocationIcon.setVisibility(View.VISIBLE);
                searchItemLayout.setVisibility(View.GONE);
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the window token of the decor view, so it works whichever view
        // has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    private void initAffairList() {

        affairAdapter = new SearchLobbyAdapter(this, affairList);
        affairRecycler.setLayoutManager(new LinearLayoutManager(this));
        affairRecycler.setAdapter(affairAdapter);
        // The adapter is bound to the recycler, which it needs before load-more works. Each
        // load-more request advances pageNum on the shared request and fetches the next page with
        // the same filters.
        affairAdapter.bindToRecyclerView(affairRecycler);
        affairAdapter.setEnableLoadMore(true);
        affairAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                searchParams.pageNum++;
                getSearchLobby(searchParams);
            }
        });
        affairAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                HallListResp.HallListItem hallListItem = (HallListResp.HallListItem) adapter.getData().get(position);
                // Opens hall details with the hall id and the distance truncated to an int. For
                // example, 1234.7 becomes 1234.
                NearbyAffairMapDetialActivity.start(NearbyAffairMapActivity.this, hallListItem.hallId, Float.valueOf(hallListItem.distance).intValue());
            }
        });

        // Paging starts at page 1 with ten rows per page. Every new search resets pageNum to 1.
        searchParams.pageNum = 1;
        searchParams.pageSize = 10;
        serviceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                switchSearchType(1);

            }
        });
        lobbyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                switchSearchType(2);
            }
        });


    }

    public void setHistroy(String key) {
        // History is stored separately per mode. Mode 1 uses the service store and any other mode
        // uses the hall store.
        if (this.type == 1) {
            SearchHistoryUtils.saveGovServiceHistory(key);
        } else {
            SearchHistoryUtils.saveGovLobbyHistory(key);

        }
    }

    public void cleanHistroy() {
        if (this.type == 1) {
            SearchHistoryUtils.clearGovServiceHistory();
        } else {
            SearchHistoryUtils.clearGovLobbyHistory();
        }
    }

    private void switchSearchType(int type) {
        // Selecting the service tab restyles both tabs, shows the service history and hot words,
        // and restores the item panel state. An open panel without data stays invisible, and a
        // closed one stays gone.
        if (type == 1) {
            this.type = 1;
            serviceTab.setBackground(getResources().getDrawable(R.drawable.nearby_affair_select_left_bg));
            serviceTab.setTextColor(getResources().getColor(R.color.white));

            lobbyTab.setBackground(getResources().getDrawable(R.drawable.nearby_affair_unselect_right_bg));
            lobbyTab.setTextColor(getResources().getColor(R.color.nearby_black_333333));
            searchView.setHistoryData(historyBeans);
            searchView.setHotData(hotBeans);
            if (listShown) {
                if (serviceAdapter.getData().size() > 0 || mapListAdapter.getData().size() > 0) {
                    searchItemLayout.setVisibility(View.VISIBLE);
                } else {
                    searchItemLayout.setVisibility(View.INVISIBLE);
                }
                affairSearchLayout.setVisibility(View.GONE);
            } else {
                searchItemLayout.setVisibility(View.GONE);
                affairSearchLayout.setVisibility(View.GONE);
            }
            // The keyword swap keeps one keyword per tab. Suppose the user types "A" on the
            // service tab and switches: savedVoiceKeyword becomes "A". Switching back shows "A"
            // again, after storing the hall tab's text in savedTextKeyword.
            savedTextKeyword = searchView.getKeyword();
            searchView.setKeyword(savedVoiceKeyword);

        } else {
            // Selecting the hall tab shows the hall history and hot words.
            this.type = 2;
            serviceTab.setBackground(getResources().getDrawable(R.drawable.nearby_affair_unselect_left_bg));
            serviceTab.setTextColor(getResources().getColor(R.color.nearby_black_333333));
            lobbyTab.setBackground(getResources().getDrawable(R.drawable.nearby_affair_select_right_bg));
            lobbyTab.setTextColor(getResources().getColor(R.color.white));
            searchView.setHistoryData(affairHistoryBeans);
            searchView.setHotData(affairHotBeans);

            // With the panel open, the hall list shows if it has rows. Otherwise the district
            // label resets to the first entry, the area filter is set to the city name, and the
            // panel stays invisible.
            if (listShown) {
                affairSearchLayout.setVisibility(View.GONE);
                searchItemLayout.setVisibility(View.GONE);
                if (affairAdapter.getData().size() > 0) {
                    affairSearchLayout.setVisibility(View.VISIBLE);
                } else {
                    cityNameText.setText("全绵阳市");
                    searchParams.hallArea = "绵阳市";
                    affairSearchLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                affairSearchLayout.setVisibility(View.GONE);
                searchItemLayout.setVisibility(View.GONE);
            }

            savedVoiceKeyword = searchView.getKeyword();
            searchView.setKeyword(savedTextKeyword);
        }

    }

    public void showCertDialog() {
        // The dialog is skipped while the activity is finishing. Otherwise one instance is built
        // once and reused.
        if (isFinishing()) {
            return;
        }

        if (certDialog == null) {
            certDialog = new ConfirmDialogFragment.Builder()
                    .setDesc("您当前不在绵阳，是否切回绵阳")
                    .setCloseText("是").setConfirmText("否")
                    .setCloseTextColor(getResources().getColor(R.color.pasc_primary))
                    .setConfirmTextColor(Color.parseColor("#666666"))
                    .setCancelable(true)
                    .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                        @Override
                        public void onConfirm(ConfirmDialogFragment dialogFragment) {
                            // The confirm button only dismisses the dialog and drops the instance,
                            // so the next warning builds a new one.
                            certDialog.dismiss();
                            certDialog.onDestroy();
                            certDialog = null;
                        }
                    }).setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                        @Override
                        public void onClose(ConfirmDialogFragment dialogFragment) {
                            certDialog.dismiss();
                            searchParams.latitude = 31.467450;
                            searchParams.longitude = 104.679114;
                            currentPoint = new LatLonPoint(31.467450, 104.679114);
                            currentAddressText.setText("绵阳市政务中心");
                            onLocationUpdated();
                        }
                    }).build();
        }
        certDialog.show(getSupportFragmentManager(), "ConfirmDialogFragment");
    }

    /**
     * District picker entries. Only the first entry contains the full city name, and choosing it
     * removes the area filter.
     */
    private String[] cityNames = new String[]{"全绵阳市", "涪城区", "游仙区", "安州区", "三台县", "盐亭县", "梓潼县", "北川羌族自治县", "平武县", "江油市", "高新区"};

    public void showSelectCity() {
        if (isFinishing()) {
            return;
        }
        // A picker that is still visible is dismissed and rebuilt, so at most one is shown. The
        // new one always starts at entry 0.
        if (cityPicker != null && cityPicker.isVisible()) {
            cityPicker.dismiss();
            cityPicker = null;
        }

        cityPicker = new ListPickerDialogFragment.Builder()
                .setCloseText("取消")
                .setConfirmText("确定")
                .setTitle("名称")
                .setCloseVisible(true)
                .setItems(Arrays.asList(cityNames), 0)
                .setCancelable(false)
                .setOnConfirmListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogFragment dialogFragment) {
                        selectCity((ListPickerDialogFragment) dialogFragment);
                    }

                    private void selectCity(ListPickerDialogFragment dialogFragment) {
                        // The chosen position indexes the same array that fed the picker, so the
                        // label matches the row the user picked.
                        String description = cityNames[dialogFragment.getPosition()];
                        cityNameText.setText(description);
                        // The stored city name drops the leading character of the entry, so the
                        // first entry keeps only the plain city name.
                        cityName = description.replace("全", "");
                        // An entry containing the city name clears hallArea to search the whole
                        // city. Any other entry, such as a district, becomes the area filter. The
                        // hall search then restarts from page 1.
                        if (description.contains("绵阳市")) {
                            searchParams.hallArea = "";
                        } else {
                            searchParams.hallArea = description;
                        }
                        searchParams.pageNum = 1;
                        getSearchLobby(searchParams);
                        cityArrowIcon.setImageResource(R.drawable.nearby_search_arrow_down);
                        dialogFragment.dismiss();

                    }
                }).setOnCloseListener(new OnCloseListener() {
                    @Override
                    public void onClose(DialogFragment dialogFragment) {
                        dismissPicker((ListPickerDialogFragment) dialogFragment);
                    }

                    private void dismissPicker(ListPickerDialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                    }
                })
                .build();
        cityPicker.show(getSupportFragmentManager(), TAB_PICKER_TAG);
    }
}
