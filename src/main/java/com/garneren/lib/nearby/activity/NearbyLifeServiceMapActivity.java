/*
 * Shows a map of nearby life services. It locates the user, runs an AMap keyword POI search in the
 * chosen city, and shows the results both as markers and as a list. A search panel with history,
 * hot words, a city picker and voice input starts new searches. A location passes from
 * LocationPreparer and Locator into currentPoint, then searchNearby starts a reverse geocode and a
 * POI search, and the callback onPoiSearched redraws the map and the list. When NearByManager
 * holds a category whose name equals the current keyword and a point is known, that category's own
 * locations replace the service's POIs; they are filtered by maxDistance and sorted nearest first.
 * Locating tasks that wait on a settings screen are queued and resumed in onStart or onRestart,
 * and the location, preparation and repository subscriptions are collected in one
 * CompositeDisposable.
 */
package com.garneren.lib.nearby.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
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
import com.garneren.lib.base.util.DisplayUtils;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.lbs.location.bean.PascLocationData;
import com.garneren.lib.nearby.NearByManager;
import com.garneren.lib.nearby.NearbySearchType;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.adapter.NearbyPoiAdapter;
import com.garneren.lib.nearby.adapter.ServiceNearbyAdapter;
import com.garneren.lib.nearby.api.NearbyRepository;
import com.garneren.lib.nearby.bean.KeywordSearchResp;
import com.garneren.lib.nearby.bean.NearbyCategory;
import com.garneren.lib.nearby.bean.SearchHotResp;
import com.garneren.lib.nearby.bean.ServiceListResp;
import com.garneren.lib.nearby.map.LocationPreparer;
import com.garneren.lib.nearby.map.base.Locator;
import com.garneren.lib.nearby.utils.CommonUtils;
import com.garneren.lib.nearby.utils.RouteUtils;
import com.garneren.lib.nearby.utils.SearchHistoryUtils;
import com.garneren.lib.nearby.widget.AreaPopupWindow;
import com.garneren.lib.nearby.widget.LifeSearchTagView;
import com.garneren.lib.nearby.bean.KeywordSearchResp.KeywordItem;
import com.garneren.lib.search.db.SearchSourceItem;
import com.garneren.lib.search.utils.SearchNavigator;
import com.garneren.lib.base.util.SPUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.voice.InitCallback;
import com.garneren.lib.widget.loading.LoadingDialog;
import com.garneren.lib.widget.toast.ToastBuilder;
import com.garneren.lib.widget.toolbar.PascToolbar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 地图Search类
 */
@Route(path = "/nearby/map/lifeServiceMain")
public class NearbyLifeServiceMapActivity extends BaseActivity implements GeocodeSearch
    .OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener, ClearEditText.EditTextChangeListener, MyOnEditorActionListener {

  public static final String TAG = "NearbyLifeSer";

  TextureMapView   mapView;
  RecyclerView     mapListRecycler;//poi地点列表
  RecyclerView     lifeServiceRecycler;//生活服务列表
  PascToolbar      toolbar;

  FrameLayout      lookLocationListBar;//显示列表 bar
  LinearLayout     searchItemLayout;
  View             locationDetailBar;//显示详情id
  TextView         addressText;//地址
  TextView         telText;//电话
  private TextView cityNameText;//城市名
  TextView         titleText;//标题
  ImageView        currentLocationButton;//切换地图缩放级别
  ImageView        arrowImage;

  private ImageView   clearImage;

  private String title;

  /**
   * Index into searchTypes chosen from the intent extras; it stays 0 when nothing matches or fewer
   * than two types are loaded.
   */
  private int    searchTypeIndex = 0;
  private String currentKeyword;
  /**
   * City passed to every PoiSearch.Query; it is replaced when a region is picked in the city
   * popup.
   */
  private String city           = "绵阳市";
  /**
   * Search type names from NearbyRepository; null until the subscriber in loadSearchTypes stores a
   * non-empty list.
   */
  private String[] searchTypes;

  AMap aMap;
  private PoiSearch                   poiSearch;
  private PoiSearch.Query             poiQuery;
  private PoiResult                   poiResult;
  /**
   * Marker that currently carries the selected icon; it is reset to the default icon when another
   * result marker is tapped.
   */
  private Marker         selectedMarker      = null;
  /**
   * Rebuilt on every addCurrentLocationMarker call and attached to the current-location marker, so
   * the marker click handler can recognise that marker by reference.
   */
  private PoiItem        currentPoiItem;
  // 当前定位点
  private LatLonPoint    currentPoint;
  /**
   * Category from NearByManager whose name matches currentKeyword, or a placeholder holding only
   * the name; its resId, when nonzero, overrides the keyword-based marker icon.
   */
  private NearbyCategory regionInfo;
  private AreaPopupWindow cityPopup;

  private NearbyPoiAdapter       poiAdapter;
  private ServiceNearbyAdapter   lifeServiceAdapter;
  private Handler                uiHandler;
  private LoadingDialog loadingDialog;
  /**
   * Zoom toggle state: false means the next tap of the zoom button goes to 18, true means it goes
   * back to 16.
   */
  private boolean                mapZoomed;

  /**
   * Locating tasks parked while the user is in the GPS settings; push inserts at the head and
   * onStart removes from the head, so the newest task runs first.
   */
  private LinkedList<Runnable> pendingStartTasks   = new LinkedList<>();
  /**
   * Locating tasks parked while the user is in the permission settings; onRestart checks location
   * permissions again before running each one.
   */
  private LinkedList<Runnable> pendingRestartTasks = new LinkedList<>();
  private ImageButton backButton;
  /**
   * Whether the search panel is shown; only setSearchExpanded changes it, so it stays in step with
   * the panel's visibility and the zoom button's.
   */
  private boolean     searchExpanded;

  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Radius for keeping local locations, in the same unit as PoiItem distances, which showPoiDetail
   * displays as metres; 20000 unless NearByManager supplies a positive radius.
   */
  private int maxDistance = 20 * 1000;

  /**
   * Orders PoiItems by ascending distance: an item at 300 sorts before one at 1200 because 300 -
   * 1200 is negative. It is a raw type, so the sorted list must hold only PoiItems.
   */
  Comparator distanceComparator = new Comparator() {
    @Override
    public int compare(Object o, Object t1) {
      return compareByDistance((PoiItem) o, (PoiItem) t1);
    }

    public int compareByDistance(PoiItem item, PoiItem item1) {
      return item.getDistance() - item1.getDistance();
    }
  };

  @Override
  protected int layoutResId() {
    return R.layout.nearby_activity_life_service_map;
  }

  @Override
  protected void onInit(Bundle savedInstanceState) {
    StatusBarUtils.setStatusBar(NearbyLifeServiceMapActivity.this, true);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mapView = (TextureMapView) findViewById(R.id.nearby_search_map_view);
    mapListRecycler = (RecyclerView) findViewById(R.id.nearby_map_list_recycler_view);
    lifeServiceRecycler = (RecyclerView) findViewById(R.id.nearby_life_service_recyc);

    toolbar = (PascToolbar) findViewById(R.id.nearby_title_bar);
    lookLocationListBar = (FrameLayout) findViewById(R.id.nearby_look_location_list_bar);
    searchItemLayout = (LinearLayout) findViewById(R.id.ll_search_item);
    locationDetailBar = findViewById(R.id.nearby_location_detail_bar);
    clearImage = (ImageView) findViewById(R.id.searchClean);
    addressText = (TextView) findViewById(R.id.nearby_tv_item_address);
    telText = (TextView) findViewById(R.id.nearby_tv_item_tel);
    cityNameText = (TextView) findViewById(R.id.tvCityName);
    titleText = (TextView) findViewById(R.id.nearby_tv_item_title);
    currentLocationButton = (ImageView) findViewById(R.id.ivMapCurr);
    arrowImage = (ImageView) findViewById(R.id.iconArrow);

    // A positive radius from NearByManager replaces the 20000 default; zero or a negative value
    // keeps the default.
    if (NearByManager.getInstance().getRadius() > 0) {
      maxDistance = NearByManager.getInstance().getRadius();
    }
    uiHandler = new Handler();
    mapView.onCreate(savedInstanceState);
    // The handler and the map view are set up before this check, so onDestroy, which still runs
    // after finish, has both to release. A disabled module closes the page before any search
    // setup.
    if (!NearByManager.getInstance().enable()) {
      finish();
      return;
    }

    // loadSearchTypes only subscribes. parseIntentSearchType and initSearchSelection read
    // searchTypes right after, so they see only types already stored by then; otherwise the index
    // stays 0 and title and keyword stay null.
    loadSearchTypes();
    parseIntentSearchType();
    initSearchSelection();
    initMap();

    initPoiList();
    initLifeServiceList();

    toolbar.setTitle("生活服务地图");
    backButton = toolbar.getBackButton();
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    toolbar.setUnderDividerVisible(false);
    String.format(getString(R.string.nearby_tab_bottom_sheet_tips), title);
    // initSearch runs before startLocating, so a "searchTag" intent keyword is already in
    // currentKeyword and regionInfo when the first POI search starts.
    initSearch();
    startLocating();
  }

  private void initLifeServiceList() {
    // Tapping the search area first closes an open keyboard; only when the keyboard is closed does
    // the tap toggle the search panel.
    findViewById(R.id.fl_search).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isOpen) {
          isOpen = false;
          hideKeyboard();

        } else {
          if (searchExpanded) {
            setSearchExpanded(false);
          } else {
            setSearchExpanded(true);
          }
        }
      }
    });
    // Horizontal service strip; it stays empty until getSearchResult fills it.
    lifeServiceRecycler
        .setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    lifeServiceAdapter = new ServiceNearbyAdapter(this, new ArrayList<ServiceBean>());
    lifeServiceRecycler.setAdapter(lifeServiceAdapter);

    lifeServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Takes the bean from the adapter's data and converts it to a SearchSourceItem.
        // SearchNavigator.prepareJump is called with this activity, then the search module's API
        // opens the item.
        ServiceBean serviceBean = lifeServiceAdapter.getData().get(position);

        SearchSourceItem searchSourceItem = serviceBean.convert("1");
        SearchNavigator.prepareJump(NearbyLifeServiceMapActivity.this);
        SearchManager.instance().getApi().jumpTo(NearbyLifeServiceMapActivity.this, searchSourceItem);

      }
    });
  }

  private void loadSearchTypes() {
    Disposable disposable =
        NearbyRepository.fetchSearchPaths().map(new Function<List<String>, String[]>() {
          @Override
          public String[] apply(List<String> strings) throws Exception {
            // A null list maps to an empty array, which the subscriber ignores, so any earlier
            // searchTypes value stays.
            String[] results = new String[0];
            if (strings != null) {
              results = new String[strings.size()];
              strings.toArray(results);
            }
            return results;
          }
        }).subscribe(new Consumer<String[]>() {
          @Override
          public void accept(String[] strings) throws Exception {
            if (strings != null && strings.length > 0) {
              searchTypes = strings;

              // Joins the types with commas, so ["A","B","C"] becomes "A,B,C", and stores the
              // result under near_home_search_type.
              StringBuilder nearbyType = new StringBuilder();
              for (int i = 0; i < strings.length; i++) {
                if (i == (strings.length - 1)) {
                  nearbyType.append(strings[i]);
                } else {
                  nearbyType.append(strings[i]);
                  nearbyType.append(",");
                }
              }

              CommonUtils.putParam("near_home_search_type", nearbyType.toString());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Errors are only logged; searchTypes keeps its previous value.
            Log.d(TAG, "accept: throwable -> " + throwable.getMessage());
          }
        });

    disposables.add(disposable);
  }

  private void parseIntentSearchType() {
    // Reset first, so a missing intent or missing extras leave the first type selected.
    searchTypeIndex = 0;
    if (getIntent() == null) {
      return;
    }
    Bundle bundle = getIntent().getExtras();
    if (bundle == null) {
      return;
    }

    String searchTypeByTxt = bundle.getString("searchTypeByTxt");
    String searchTypeByCode = bundle.getString("searchTypeByCode");

    // The text extra takes priority; a code extra is first turned into text by NearbySearchType
    // and then matched the same way.
    if (!TextUtils.isEmpty(searchTypeByTxt)) {
      searchTypeIndex = indexOfSearchType(searchTypeByTxt);
    } else if (!TextUtils.isEmpty(searchTypeByCode)) {
      searchTypeIndex = indexOfSearchType(NearbySearchType.getTypeTextByCode(searchTypeByCode));
    }
  }

  private int indexOfSearchType(String keyword) {
    // With no types, or only one, there is nothing to choose between, so index 0 is returned.
    if (searchTypes == null || searchTypes.length <= 1) {
      return 0;
    }

    for (int i = 0; i < searchTypes.length; i++) {
      if (!TextUtils.isEmpty(searchTypes[i])) {
        // Prefix match where the first hit wins: with types ["AB","CD"], the keyword "C" returns
        // 1. No match falls back to 0.
        if (searchTypes[i].startsWith(keyword)) {
          return i;
        }
      }
    }
    return 0;
  }

  private void initSearchSelection() {
    // Guards against reading past the end of searchTypes; otherwise the title and the keyword come
    // from the same entry, and regionInfo is resolved for that keyword.
    if (searchTypes == null || searchTypes.length <= searchTypeIndex) {
      return;
    }

    title = searchTypes[searchTypeIndex];
    currentKeyword = searchTypes[searchTypeIndex];
    regionInfo = findRegionInfo();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Drains the tasks queued by OPEN_GPS_SETTING when the page becomes visible again; posting
    // through uiHandler runs them after onStart returns.
    while (pendingStartTasks.size() > 0) {
      Runnable task = pendingStartTasks.remove();
      uiHandler.post(task);
    }
  }

  private void initMap() {
    aMap = mapView.getMap();

    aMap.setOnMarkerClickListener(
        new AMap.OnMarkerClickListener() {
          @Override
          public boolean onMarkerClick(Marker marker) {
            // Only markers carrying a PoiItem are handled here; returning false leaves every other
            // marker to the map's default click behaviour.
            PoiItem item = (PoiItem) marker.getObject();
            if (item == null) {
              return false;
            }

            // 点击当前位置标记: 隐藏详情栏并移动到当前位置
            if (item == currentPoiItem) {
              locationDetailBar.setVisibility(View.INVISIBLE);
              aMap.animateCamera(
                  CameraUpdateFactory
                      .newLatLngZoom(RouteUtils.toLatLng(item.getLatLonPoint()),
                          16));
              return true;
            }

            // Resets the previously tapped marker to the default icon, whatever icon it was drawn
            // with, before this marker gets the selected icon.
            if (selectedMarker != null) {
              selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable
                      .nearby_ic_map_mark_default));
            }
            selectedMarker = marker;
            marker.setIcon(
                BitmapDescriptorFactory
                    .fromResource(R.drawable.nearby_ic_target_location_selected));

            showPoiDetail(item);
            return true;
          }
        });


    // Once the map has loaded, the camera jumps to a fixed coordinate pair at zoom 16;
    // addCurrentLocationMarker later animates to the user's point.
    aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
      @Override
      public void onMapLoaded() {
        LatLng shanghai = new LatLng(722.616670, 7114.066670);
        aMap.moveCamera(CameraUpdateFactory
                .newLatLngZoom(shanghai, 16));
      }
    });

    // Turns off the map's built-in zoom controls; the page's own button toggles zoom instead.
    aMap.getUiSettings().setZoomControlsEnabled(false);
    aMap.getUiSettings().setLogoBottomMargin(-100);
  }

  private void startLocating() {
    // The task needs a network: without one it shows a toast and requests no location. A fix sets
    // currentPoint and calls searchNearby, while a locating error only shows a toast.
    Runnable task = new Runnable() {
      @Override
      public void run() {
        Context context = NearbyLifeServiceMapActivity.this;
        if (!CommonUtils.isNetworkAvailable(context)) {
          ToastBuilder.with(context)
              .text(getResources()
                  .getString(
                      R.string.nearby_network_unavailable))
              .show();
          return;
        }
        io.reactivex.observers.DisposableObserver observer =
            new io.reactivex.observers.DisposableObserver() {
              @Override
              public void onNext(Object o) {
                handleLocation((PascLocationData) o);
              }

              public void handleLocation(PascLocationData location) {

                currentPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                searchNearby();
              }

              @Override
              public void onError(Throwable throwable) {
                Log.e(TAG, "onError: throwable " + throwable);
                onLocationFailed();
              }

              @Override
              public void onComplete() {

              }
            };
        // The observer is added to disposables, so onDestroy disposes it along with the other
        // subscriptions.
        Locator.locate(NearbyLifeServiceMapActivity.this, true).subscribe(observer);
        disposables.add(observer);
      }
    };

    Disposable disposable = LocationPreparer.prepare(this)
        .subscribe(new Consumer() {
          @Override
          public void accept(Object status) throws Exception {
            handleStatus((Locator.PrepareStatus) status);
          }

          public void handleStatus(Locator.PrepareStatus status) throws Exception {
            // PERMISSION_GRANTED runs the task now. The two settings cases park it for onStart or
            // onRestart after the user comes back. A cancelled dialog or a refused permission
            // shows a toast and finishes the page.
            switch (status) {
              case PERMISSION_GRANTED:
                runOnUiThread(task);
                break;
              case OPEN_GPS_SETTING:
                pendingStartTasks.push(task);
                break;
              case OPEN_PERMISSION_SETTING:
                pendingRestartTasks.push(task);
                break;
              case CANCEL_DIALOG:
              case PERMISSION_NOT_GRANTED:
                showLocationDenied();
                break;
            }
          }
        });
    disposables.add(disposable);
  }

  private void searchNearby() {
    // A location stored in NearByManager overrides the fix just received. Only in that case is a
    // reverse geocode started, with radius 25, and its result is only checked and logged in
    // onRegeocodeSearched.
    if (NearByManager.getInstance().getLocation() != null) {
      currentPoint = NearByManager.getInstance().getLocation();
      GeocodeSearch geocodeSearch = new GeocodeSearch(this);
      geocodeSearch.setOnGeocodeSearchListener(this);
      RegeocodeQuery regeocodeQuery =
          new RegeocodeQuery(currentPoint, 25, GeocodeSearch
              .AMAP);
      geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    // Searches POIs for the keyword within city, first page, up to 50 items; results arrive in
    // onPoiSearched. With no keyword no search runs, but the current-location marker is still
    // drawn.
    if (!TextUtils.isEmpty(currentKeyword)) {
      poiQuery = new PoiSearch.Query(currentKeyword, "", city);
      poiQuery.setPageNum(0);
      poiQuery.setPageSize(50);
      poiSearch = new PoiSearch(this, poiQuery);
      poiSearch.setOnPoiSearchListener(this);
      poiSearch.searchPOIAsyn();
    }

    addCurrentLocationMarker();
  }

  // Tells of a failed location fix; unlike a denied permission, the page stays open.
  private void onLocationFailed() {
    ToastBuilder.with(this).text("定位失败").show();
  }

  /**
   * Used for every lasting location failure; unlike onLocationFailed, it finishes the activity.
   */
  private void showLocationDenied() {
    ToastBuilder
        .with(this)
        .text("没有定位权限 无法使用该功能").show();
    finish();
  }

  private void addCurrentLocationMarker() {
    // 定位
    if (currentPoint == null) {
      // With no point yet, this restarts the locating flow instead of drawing; a later fix calls
      // searchNearby, which comes back here.
      startLocating();
      return;
    }

    LatLng shanghai = new LatLng(currentPoint.getLatitude(), currentPoint.getLongitude());
    MarkerOptions options = new MarkerOptions();
    // The anchor (0.5, 1.0) puts the bottom centre of the icon on the point, the same as result
    // markers drawn by addMarker.
    options.anchor(0.5f, 1.0f);
    options.position(shanghai);
    options.setFlat(true);
    options.icon(
            BitmapDescriptorFactory
            .fromResource(R.drawable.nearby_ic_current_location));
    Marker currentMarker = aMap.addMarker(options);
    // A new PoiItem with distance 0 and tel "无"; the marker click handler compares against this
    // object's identity.
    currentPoiItem = new PoiItem("current", currentPoint, "目前你所在的位置", "当前位置");
    currentPoiItem.setDistance(0);
    currentPoiItem.setTel("无");
    currentMarker.setObject(currentPoiItem);

    // 设置定位点居中
    uiHandler.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            // Runs 500 ms later through uiHandler, so the removeCallbacksAndMessages call in
            // onDestroy cancels it if the page closes first.
            aMap.animateCamera(
                CameraUpdateFactory
                    .newLatLngZoom(shanghai, 16));
          }
        },
        500);
  }

  private void addResultMarkers(PoiResult result) {
    // The icon is chosen by substrings of the keyword, and the first match wins in this order: 银行,
    // then 药店 or 医保, then 便利店, then 邮局. A keyword containing both 银行 and 邮局 gets the bank icon.
    int defaultPointImage = R.drawable.nearby_ic_map_mark_default;
    if (!TextUtils.isEmpty(currentKeyword)) {
      if (currentKeyword.contains("银行")) {
        defaultPointImage = R.drawable.nearby_ic_map_mark_bank;
      } else if (currentKeyword.contains("药店") || currentKeyword.contains("医保")) {
        defaultPointImage = R.drawable.nearby_ic_map_mark_drugst;
      } else if (currentKeyword.contains("便利店")) {
        defaultPointImage = R.drawable.nearby_ic_map_mark_store;
      } else if (currentKeyword.contains("邮局")) {
        defaultPointImage = R.drawable.nearby_ic_map_mark_post;
      }

      // A category with a nonzero resId overrides the keyword icon; with an empty keyword neither
      // rule applies and the default icon stays.
      if (regionInfo != null && regionInfo.resId != 0) {
        defaultPointImage = regionInfo.resId;
      }
    }

    addPoiMarkers(result.getPois(), defaultPointImage);
  }

  private Marker addMarker(LatLng point, int image) {
    MarkerOptions options = new MarkerOptions();
    options.anchor(0.5f, 1.0f);
    options.position(point);
    options.setFlat(true);
    options.icon(
            BitmapDescriptorFactory.fromResource(image));
    return aMap.addMarker(options);
  }

  private void initPoiList() {
    // Vertical POI list; onPoiSearched replaces its data on each successful search.
    mapListRecycler.setLayoutManager(new LinearLayoutManager(this));
    poiAdapter = new NearbyPoiAdapter(this,  new ArrayList<PoiItem>());
    mapListRecycler.setAdapter(poiAdapter);

    poiAdapter.setOnItemChildClickListener(
            new BaseQuickAdapter.OnItemChildClickListener() {
              @Override
              public void onItemChildClick(
                      BaseQuickAdapter adapter, View view, int position) {
                // The middle area opens the detail page with the item, its position and the title.
                // The nearby-location label opens navigation from currentPoint to the POI, and
                // does nothing when the item is null.
                if (view.getId() == R.id.nearby_rl_middle) {
                  NearbyPoiMapDetailActivity.start(NearbyLifeServiceMapActivity.this,
                          currentPoint,
                          poiAdapter.getItem(position),
                          position,
                          title);
                } else if (view.getId() == R.id.nearby_tv_near_loc) {
                  PoiItem poi = poiAdapter.getItem(position);
                  if (poi != null) {
                    NearbyNavigationActivity
                        .start(NearbyLifeServiceMapActivity.this,
                            currentPoint,
                            poi
                                .getLatLonPoint(),
                            poi
                                .getCityName(), poi.getTitle(), title);
                  }
                }
              }
            });
  }

  private void showPoiDetail(PoiItem item) {
    // The bar is made visible before the null check, so a null item leaves it showing its previous
    // text.
    locationDetailBar.setVisibility(View.VISIBLE);
    if (item == null) {
      return;
    }
    String distanceString;
    DecimalFormat df = new DecimalFormat("0.0");
    // Distances above 1000 are shown in km with one decimal, so 1534 becomes "1.5km"; 1000 and
    // below stay whole metres, e.g. "1000m".
    if (item.getDistance() > 1000) {
      distanceString = df.format(item.getDistance() / 1000f) + "km";
    } else {
      distanceString = item.getDistance() + "m";
    }

    addressText.setText(distanceString + " | " + item.getSnippet());
    // An empty or missing phone number shows 暂无.
    telText.setText(
        !TextUtils.isEmpty(item.getTel())
            ? item.getTel()
            : "暂无");
    titleText.setText(item.getTitle());

    LatLng pos =
        new LatLng(
            item.getLatLonPoint().getLatitude(),
            item.getLatLonPoint().getLongitude());
    // Centres the camera on the item at zoom 16.
    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pos, 16));
  }

  @Override
  protected void onResume() {
    super.onResume();
    StatusBarUtils.setStatusBar(NearbyLifeServiceMapActivity.this, true);
    // Lifecycle calls are forwarded to TextureMapView in each matching activity callback, as the
    // map view needs.
    mapView.onResume();
    // needResumeInit is set whenever the record-audio settings dialog is shown. On return, if the
    // permission is now granted and the engine is not yet initialised, the engine is initialised
    // once, without starting voice.
    if(needResumeInit) {
      if (rxPermissions.isGranted(permissions[0])) {
        if (!VoiceManager.getInstance().isInitialized()) {
          needResumeInit = false;
          initEngine(false);
        }
      }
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
    // Disposes the collected subscriptions and drops the delayed camera moves and the loading
    // dismissal posted on uiHandler.
    disposables.clear();
    uiHandler.removeCallbacksAndMessages(null);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    mapView.onSaveInstanceState(outState);
  }

  @Override
  public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {}

  @Override
  public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
    // Callbacks that arrive after the page is destroyed, and null results, are ignored.
    if (isDestroyed() || result == null) {
      return;
    }

    result.getRegeocodeAddress();
    Log.d("addr ", " addr " + city);
  }

  @Override
  public void onPoiSearched(PoiResult result, int rCode) {
    if (rCode == AMapException.CODE_AMAP_SUCCESS) {
      if (result != null && result.getQuery() != null) { // 搜索poi的结果
        if (result.getPois() != null) {
          // Clearing the map removes every marker, including the current-location one, so that
          // marker is drawn again first; the list data is emptied here and refilled below.
          aMap.clear();
          addCurrentLocationMarker();
          poiResult = result;
          poiAdapter.getData().clear();

          Log.d("onPoiSearched", "currentkey  " + currentKeyword + " poiResult " + result
              .getQuery()
              .getQueryString());

          // Without local data or a located point, the service's POIs and the keyword icon are
          // used. The empty-result toast here does not depend on the network.
          if (!hasLocalRegionData() || currentPoint == null) {
            addResultMarkers(result);
            poiAdapter.getData().addAll(result.getPois());
            if (result.getPois().size() == 0) {
              ToastUtils.showToast(getResources().getString(R.string.nearby_search_map_nodate));
            }
          } else {
            // Local path: category locations within maxDistance of currentPoint, nearest first,
            // drawn with the category icon. hasLocalRegionData only checks NearByManager's data,
            // so this depends on regionInfo being the category found for the same keyword.
            List<PoiItem> pois = buildLocalPois();
            addPoiMarkers(pois, regionInfo.resId);
            poiAdapter.getData().addAll(pois);
            // An empty local list shows the no-data toast only while a network is reachable.
            if (pois.size() == 0 && CommonUtils.isNetworkAvailable(this)) {
              ToastUtils.showToast(getResources().getString(R.string.nearby_search_map_nodate));
            }
          }
          poiAdapter.notifyDataSetChanged();

          Log.d("onPoiSearched", "poi size:" + result.getPois().size());
        }
      }
    } else if (rCode == 27) {
      // Each failure branch logs its own label and shows the same no-data toast, but only while a
      // network is reachable.
      Log.d("onPoiSearched", "network error");
      if (CommonUtils.isNetworkAvailable(this)) {
        ToastUtils.showToast(getResources().getString(R.string.nearby_search_map_nodate));
      }
    } else if (rCode == 32) {
      Log.d("onPoiSearched", "key error");
      if (CommonUtils.isNetworkAvailable(this)) {
        ToastUtils.showToast(getResources().getString(R.string.nearby_search_map_nodate));
      }

    } else {
      Log.d("onPoiSearched", "other error");
      if (CommonUtils.isNetworkAvailable(this)) {
        ToastUtils.showToast(getResources().getString(R.string.nearby_search_map_nodate));
      }
    }

    // The loading dialog is dismissed 500 ms later for every result code, failures included.
    uiHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        dismissLoading();
      }
    }, 500);

  }

  @Override
  public void onPoiItemSearched(PoiItem poiItem, int i) {

  }

  @Override
  public void onBackPressed() {
    // Back first closes an open keyboard, then a shown search panel, and only after both does it
    // leave the page.
    if (isOpen) {
      isOpen = false;
      hideKeyboard();
      return;
    }

    if (searchExpanded) {
      setSearchExpanded(false);
      return;
    }

    super.onBackPressed();
  }

  @Override
  protected void onRestart() {
    super.onRestart();

    // Each task queued by OPEN_PERMISSION_SETTING reruns only if both coarse and fine location
    // permissions are now granted and preparation reports PERMISSION_GRANTED; any other outcome
    // finishes the page.
    while (pendingRestartTasks.size() > 0) {
      final Runnable task = pendingRestartTasks.remove();
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
          == PackageManager.PERMISSION_GRANTED
          && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
          == PackageManager.PERMISSION_GRANTED) {
        Disposable disposable = LocationPreparer.prepare(this)
            .subscribe(new Consumer() {
              @Override
              public void accept(Object status) throws Exception {
                handleStatus((Locator.PrepareStatus) status);
              }

              public void handleStatus(Locator.PrepareStatus status) throws Exception {
                switch (status) {
                  case PERMISSION_GRANTED:
                    uiHandler.post(task);
                    break;
                  case OPEN_GPS_SETTING:
                  case PERMISSION_NOT_GRANTED:
                  case CANCEL_DIALOG:
                  case OPEN_PERMISSION_SETTING:
                  default:
                    showLocationDenied();
                    break;
                }
              }
            });

        disposables.add(disposable);
      } else {
        // A missing permission finishes the page and returns, so any tasks still queued are not
        // run.
        showLocationDenied();
        return;
      }
    }
  }

  @Override
  public void showLoading(String txt) {
    // One dialog is created lazily and reused; later calls only update its text and show it if it
    // is hidden.
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this, txt);
    }

    loadingDialog.setContent(txt);

    if (!loadingDialog.isShowing()) {
      loadingDialog.show();
    }
  }

  @Override
  public void dismissLoading() {
    // Does nothing when no dialog has been created or it is already hidden.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  private List<PoiItem> buildLocalPois() {
    // Returns null only when regionInfo is null; onPoiSearched calls this only after
    // hasLocalRegionData is true and currentPoint is non-null.
    if (regionInfo == null) {
      return null;
    }

    List<PoiItem> pois = new ArrayList<>();
    int distance;

    for (int i = 0; i < regionInfo.locations.size(); i++) {
      distance = CommonUtils.calculateDistance(
              currentPoint.getLatitude(), currentPoint.getLongitude(),
              regionInfo.locations.get(i).latitude,
              regionInfo.locations.get(i).longitude);
      // Keeps locations within maxDistance: with 20000, a location 25000 away is dropped and one
      // exactly 20000 away is kept. Each item takes the keyword as its id, the location name as
      // its title and the address as its snippet.
      if (distance <= maxDistance) {
        LatLonPoint point = new LatLonPoint(
                regionInfo.locations.get(i).latitude,
                regionInfo.locations.get(i).longitude);

        PoiItem item = new PoiItem(
                currentKeyword,
                point,
                regionInfo.locations.get(i).locName,
                regionInfo.locations.get(i).locAddr);
        item.setDistance(distance);
        // The entry point is the user's position and the exit is the location itself.
        item.setEnter(currentPoint);
        item.setExit(point);

        pois.add(item);
      }
    }

    // Sorted nearest first with distanceComparator before it reaches the markers and the list.
    Collections.sort(pois, distanceComparator);
    return pois;
  }

  private void addPoiMarkers(List<PoiItem> pois, int pointRes) {
    // Every marker position is added to one bounds box, and the camera then animates to fit that
    // box with a padding of 30.
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    LatLng latlng;

    for (PoiItem item : pois) {
      latlng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint()
              .getLongitude());
      Marker marker = addMarker(latlng, pointRes);
      // Each marker carries its PoiItem, which the marker click handler reads back to fill the
      // detail bar.
      marker.setObject(item);
      builder.include(latlng);
    }

    aMap.animateCamera(
            CameraUpdateFactory
            .newLatLngBounds(builder.build(), 30));
  }

  private boolean hasLocalRegionData() {
    // True only when NearByManager has a category whose name equals the keyword exactly and which
    // has at least one location; a category with the right name but no locations gives false.
    if (NearByManager.getInstance().getData() == null
            || NearByManager.getInstance().getData().isEmpty()) {
      return false;
    }

    if (TextUtils.isEmpty(currentKeyword)) {
      return false;
    }

    for (NearbyCategory c : NearByManager.getInstance().getData()) {
      if (currentKeyword.equals(c.name) && c.locations != null && !c.locations.isEmpty()) {
        return true;
      }
    }

    return false;
  }

  private NearbyCategory findRegionInfo() {
    // Never returns null: without data or a name match, it builds a category holding only the
    // keyword as its name. When several categories share the name, the first one wins.
    if (NearByManager.getInstance().getData() == null
            || NearByManager.getInstance().getData().isEmpty()) {
      return NearbyCategory.newBuilder()
              .setName(currentKeyword)
              .build();
    }

    for (NearbyCategory c : NearByManager.getInstance().getData()) {
      if (currentKeyword.equals(c.name)) {
        return c;
      }
    }

    return NearbyCategory.newBuilder()
            .setName(currentKeyword)
            .build();
  }


  //搜索框
  LifeSearchTagView searchTagView;


  /**
   * Set by the layout listener when the visible frame is shortened by more than 126 pixels;
   * cleared when it is not, or when back or the search area hides the keyboard.
   */
  private boolean isOpen;
  //请求权限
  RxPermissions rxPermissions;
  Disposable disposable;
  /**
   * Only RECORD_AUDIO is requested; permission checks read it as permissions[0].
   */
  final String[] permissions              = new String[]{Manifest.permission.RECORD_AUDIO};
  final String   permissionTip            = "语音助手需要录音权限，是否前往设置界面开启权限?";
  private final String isVoiceFirstKey = "isVoiceFirstKey";
  private boolean showAnim = false;
  private boolean  needResumeInit   = false;//从设置页返回时是否需要重新初始化引擎
  private final String showVoice = "1";
  /**
   * Main-looper handler for the delayed voice start; onDestroy does not clear it, unlike
   * uiHandler.
   */
  private Handler handler      = new Handler(Looper.getMainLooper());
  /**
   * History shown in the tag view, capped at four entries in initSearch.
   */
  private List<KeywordItem> historyBeans = new ArrayList<>();
  private List<KeywordItem> hotBeans     = new ArrayList<>();

  boolean isDebug() {
    return SearchManager.instance().isDebug();
  }



  public void initSearch() {

    // Keyword passed in by the caller; it is applied at the end of this method.
    String extra = getIntent().getStringExtra("searchTag");
    rxPermissions = new RxPermissions(this);

    searchTagView = (LifeSearchTagView) findViewById(R.id.searchView);
    searchTagView.setBackIconVisible(false)
        .setSearchCancelVisible(false)
        .setEditTextChangeListener(this)
        .setOnEditorActionListener(this)
        .setOnDeleteHistoryClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Clears the stored history and empties the shown history list.
            SearchHistoryUtils.clearNearbyHistory();
            //历史清除回调
            searchTagView.setHistoryData(new ArrayList<KeywordItem>());
          }
        })
        .setOnDeleteHistoryCancelClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            //历史清除取消回调
          }
        })
        .setHistoryClickListener(new SearchTagView.ItemClickListener<KeywordItem>() {
          @Override
          public void itemClick(KeywordItem b, boolean isHot) {
            searchTagView.setKeyword(b.keyword());
            toSearch(b.keyword());
          }
        })
        .setAssignClickListener(new SearchTagView.ItemClickListener<KeywordItem>() {
          @Override
          public void itemClick(KeywordItem b, boolean isHot) {
          }
        })
        .setHotClickListener(new SearchTagView.ItemClickListener<KeywordItem>() {
          @Override
          public void itemClick(KeywordItem b, boolean isHot) {
            // Tapping a hot word fills the box, records it in history and searches for it; tapping
            // a history entry only fills the box and searches.
            searchTagView.setKeyword(b.keyword());
            SearchHistoryUtils.saveNearbyHistory(b.keyword());

            toSearch(b.keyword());
          }
        })
        .setHistoryTitle("历史搜索")
        .setHotTitle("热门搜索");

    VoiceView voiceView = (VoiceView)findViewById(R.id.voiceView);
    ActionView ivVoiceBtn = (ActionView) findViewById(R.id.iv_show_voice);

    // Hands both views to VoiceManager, then binds and resets them before the listener is set.
    VoiceManager.getInstance().setVoiceView(voiceView);
    VoiceManager.getInstance().setActionView(ivVoiceBtn);
    VoiceManager.getInstance().bindView();
    VoiceManager.getInstance().resetView();
    VoiceManager.getInstance().setVoiceListener(new VoiceManager.VoiceListener() {
      @Override
      public void voiceCallback(String s) {
        Log.e(TAG, s);

        // Recognised speech is handled like a typed keyword: it fills the box, is saved to history
        // and is searched.
        searchTagView.setKeyword(s);
        SearchHistoryUtils.saveNearbyHistory(s);
        toSearch(s);
      }

      @Override
      public void startSpeech() {
        Log.e(TAG, "startSpeech = ");

        // Speech start takes focus away from the text box.
        searchTagView.getEtSearch().clearFocus();

      }

      @Override
      public void stopSpeech() {
        Log.e(TAG, "stopSpeech = ");
      }
    });

    searchTagView.getEtSearch().setShowClose(false);

    searchTagView.getEtSearch().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Tapping the text box cancels any voice session and hides the voice UI, so typing takes
        // over.
        VoiceManager.getInstance().cancelVoice();
        VoiceManager.getInstance().stopSpeech();
        VoiceManager.getInstance().setVoiceShowing(false);
      }
    });

    ivVoiceBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        videoDialog();
      }
    });

    // Asks for record-audio at page start without starting voice: a grant initialises the engine,
    // a refusal shows the settings dialog.
    showPermissionsDialog(false);

    KeywordSearchResp keyword = SearchHistoryUtils.getNearbyHistory();
    if (keyword != null) {
      if (keyword.data != null) {
        // Only the first four saved keywords are shown, so six saved entries show entries 0 to 3.
        if (keyword.data.size() > 4) {
          historyBeans.addAll(keyword.data.subList(0, 4));
        } else {
          historyBeans.addAll(keyword.data);
        }
      }
    }

    searchTagView.setHistoryData(historyBeans);

    // The hot list is loaded asynchronously and fills the tag view when it arrives.
    getNetHot();

    searchTagView.getEtSearch().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        // Root view height minus the bottom of the visible frame is the height covered at the
        // bottom. Above 126 pixels counts as the keyboard being open and expands the panel if it
        // is collapsed; 126 or less clears isOpen.
        int heightDiff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
        Log.e("searchView", heightDiff + "   heiDifference = ");

        if (heightDiff <= 126) {
          isOpen = false;
        } else {
          if (!searchExpanded) {
            isOpen = true;
            setSearchExpanded(true);
          }
        }
      }
    });

    // Picking a region shows it as given, stores it in city with every 全 removed, and runs the POI
    // search again with the box's current keyword.
    cityPopup = new AreaPopupWindow(this, new AreaPopupWindow
            .OnAreaSelectListener() {
      @Override
      public void onClick(String region) {
        cityPopup.dismiss();
        cityNameText.setText(region);
        city = region.replace("全", "");
        searchKeyword(searchTagView.getKeyword());
        arrowImage.setImageResource(R.drawable.nearby_search_arrow_down);
      }
    });
    // Any dismissal turns the arrow back down.
    cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        arrowImage.setImageResource(R.drawable.nearby_search_arrow_down);
      }
    });
    findViewById(R.id.rlCitySelect).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The city row toggles the popup, with the arrow pointing up while it is shown; the 15 and
        // 10 dp offsets are converted to pixels.
        if (cityPopup.isShowing()) {
          arrowImage.setImageResource(R.drawable.nearby_search_arrow_down);
          cityPopup.dismiss();
          return;
        }

        arrowImage.setImageResource(R.drawable.nearby_search_arrow_up);
        cityPopup.showAsDropDown(cityNameText, DisplayUtils.dip2px
                (NearbyLifeServiceMapActivity.this, 15), DisplayUtils.dip2px
                (NearbyLifeServiceMapActivity.this, 10));
      }
    });

    clearImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Empties the box and hides the clear icon.
        searchTagView.getEtSearch().setText("");
        clearImage.setVisibility(View.GONE);
      }
    });

    if (!TextUtils.isEmpty(extra)) {
      searchTagView.setKeyword(extra);
      // An intent keyword replaces the type-based keyword and its regionInfo before locating
      // starts.
      currentKeyword = extra;
      regionInfo = findRegionInfo();
    }

    currentLocationButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (aMap == null) {
          return;
        }
        // Alternates between zoom 16 and 18 without animation; the first tap goes to 18.
        if (mapZoomed) {
          mapZoomed = false;
          aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        } else {
          mapZoomed = true;
          aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        }
      }
    });
  }

  void showPermissionsDialog(final boolean isVideo) {
    // The result is delivered on the main thread. isVideo passes through to initEngine, so only a
    // request from the voice button starts voice after initialisation; an error is handled like a
    // refusal.
    disposable = rxPermissions.request(permissions)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
              @Override
              public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                  initEngine(isVideo);
                } else {
                  showMessageOKCancel();
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                showMessageOKCancel();
              }
            });


  }

  void initEngine(final boolean isVideo) {
    SPUtils.getBoolean(isVoiceFirstKey, false);
    VoiceManager.getInstance().initEngine(this, new InitCallback() {
      @Override
      public void onInitSDKState(boolean b, Object o) {
        // After the engine reports its state, voice starts 500 ms later through runnable when
        // isVideo or showAnim is set; showAnim is then cleared.
        if (isVideo || showAnim) {
          handler.postDelayed(runnable, 500);
        }
        showAnim = false;
      }
    }, isDebug());
    // Records that the engine has been initialised at least once.
    SPUtils.setBoolean(isVoiceFirstKey, true);
  }

  void videoDialog() {
    // With the permission, a network check gates starting voice. Without it, the permission is
    // requested with isVideo true, so voice starts once the engine is ready.
    if (rxPermissions.isGranted(permissions[0])) {
      if (!isNetworkAvailable(this)) {
        ToastUtils.showToast("当前网络不佳，请稍后重试");
        return;
      }
      VoiceManager.getInstance().startVoice();
    } else {
      showPermissionsDialog(true);
    }
  }

  Runnable runnable = new Runnable() {
    @Override
    public void run() {
      // The network is checked when the runnable runs, using the application context from
      // SearchManager.
      if (!isNetworkAvailable(SearchManager.instance().getApp())) {
        ToastUtils.showToast("当前网络不佳，请稍后重试");
        return;
      }
      VoiceManager.getInstance().startVoice();

    }
  };

  private void showMessageOKCancel() {
    // Set before the dialog is shown, so onResume retries engine initialisation on return,
    // whichever button was pressed.
    needResumeInit = true;
    new AlertDialog.Builder(this, R.style.paPermissionStyle)
            .setMessage(permissionTip)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface arg0, int arg1) {
                goSettingActivity(NearbyLifeServiceMapActivity.this);
              }
            })
            .setNegativeButton("取消", null)
            .setCancelable(false)
            .create()
            .show();

  }

  private void goSettingActivity(Activity context) {
    // Below API 23 nothing opens. Otherwise the app details settings page for this package opens
    // in a new task, and any failure to start it is only printed.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    try {
      Intent intent = new Intent();
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      Uri uri = Uri.fromParts("package", context.getPackageName(), null);
      intent.setData(uri);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * True only when an active network exists and reports connected; a missing ConnectivityManager
   * counts as offline.
   */
  private static boolean isNetworkAvailable(Context context) {
    ConnectivityManager connectivity = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo networkInfo;
    if (connectivity != null) {
      networkInfo = connectivity.getActiveNetworkInfo();
      if (networkInfo != null && networkInfo.isConnected()) {
        return true;
      }
    }
    return false;
  }


  @Override
  public void afterChange(String str) {
    Log.e("afterChange===", "afterChange =  ");
    // Any text change expands the search panel. Non-empty text shows the clear icon; empty text
    // leaves its visibility as it was.
    if (!searchExpanded) {
      setSearchExpanded(true);
    }

    if (!TextUtils.isEmpty(str)) {
      clearImage.setVisibility(View.VISIBLE);
      String kw = searchTagView.getKeyword();
    }

  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event, boolean isVoice) {
    // Action id 3 searches for the box's keyword; both paths return false.
    if (actionId == 3) {
      toSearch(searchTagView.getKeyword());
      return false;
    }
    return false;
  }

  public void toSearch(String voice) {
    // A non-empty keyword starts the service-list fetch and the POI search together and saves the
    // keyword to history; an empty one shows a prompt toast and nothing runs.
    if (!TextUtils.isEmpty(voice)) {
      getSearchResult(voice);
      searchKeyword(voice);

      SearchHistoryUtils.saveNearbyHistory(voice);

    } else {
      ToastUtils.showToast("请输入搜索内容");
    }
  }


  public void getNetHot() {
    disposables.add(NearbyRepository.fetchLifeHot()
            .subscribe(new Consumer<SearchHotResp>() {
                 @Override
                 public void accept(SearchHotResp hot) throws Exception {
                   List<SearchHotResp.SearchHotItem> datas = new ArrayList<>();
                   // Builds hot items only from non-empty strings, each typed "lifeHotSerach"; the
                   // tag view keeps its old hot data when none remain.
                   if (hot != null && hot.searchHotList != null && hot.searchHotList.length > 0) {
                     for (int i = 0; i < hot.searchHotList.length; ++i) {

                       SearchHotResp.SearchHotItem item1 = new SearchHotResp.SearchHotItem();

                       if (!TextUtils.isEmpty(hot.searchHotList[i])) {
                         item1.keyword = hot.searchHotList[i];
                         item1.type = "lifeHotSerach";
                         datas.add(item1);
                       }
                     }
                   }

                   if (datas.size() > 0) {
                     searchTagView.setHotData(datas);
                   }
                 }
               }
                    , new Consumer<Throwable>() {
                      // Errors are ignored and the hot list stays unchanged.
                      @Override
                      public void accept(Throwable throwable) throws Exception {

                      }
                    }));

  }

  public void getSearchResult(String keyword) {

    disposables.add(NearbyRepository.fetchLifeMapList(keyword)
            .subscribe(new Consumer<ServiceListResp>() {
                 @Override
                 public void accept(ServiceListResp services) throws Exception {
                   // A non-empty service list replaces the adapter data and shows the strip; an
                   // empty one hides it.
                   if (services.serviceList != null && services.serviceList.size() > 0) {

                     lifeServiceRecycler.setVisibility(View.VISIBLE);
                     lifeServiceAdapter.setNewData(services.serviceList);
                   } else {
                     lifeServiceRecycler.setVisibility(View.GONE);
                   }
                 }
               }
                    , new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                        // On error the strip is hidden, and the failure toast appears only while a
                        // network is reachable.
                        if (CommonUtils.isNetworkAvailable(NearbyLifeServiceMapActivity.this)) {
                          ToastUtils.showToast("搜索服务失败");
                        }
                        lifeServiceRecycler.setVisibility(View.GONE);
                      }
                    }));
  }


  private void setSearchExpanded(boolean expand) {
    // The search panel and the zoom button are shown alternately: expanding hides the button and
    // collapsing shows it.
    if (expand) {
      searchExpanded = true;
      searchItemLayout.setVisibility(View.VISIBLE);
      currentLocationButton.setVisibility(View.GONE);
    } else {
      searchExpanded = false;
      searchItemLayout.setVisibility(View.GONE);
      currentLocationButton.setVisibility(View.VISIBLE);
    }
  }


  private void searchKeyword(String keyword) {
    // currentKeyword and regionInfo are updated before the async search, so onPoiSearched picks
    // the icon and the local data for this keyword.
    currentKeyword = keyword;
    regionInfo = findRegionInfo();

    poiQuery = new PoiSearch.Query(currentKeyword, "", city);
    poiQuery.setPageNum(0);
    poiQuery.setPageSize(50);
    poiSearch = new PoiSearch(this, poiQuery);
    poiSearch.setOnPoiSearchListener(this);
    poiSearch.searchPOIAsyn();

    // The search starts whatever the network state; the loading dialog appears only when online
    // and is closed by onPoiSearched.
    if (CommonUtils.isNetworkAvailable(this)) {
      showLoading("搜索中");
    } else {
      ToastBuilder.with(this)
              .text(getResources()
                      .getString(
                              R.string.nearby_network_unavailable))
              .show();
    }
  }

  private void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    // Hides the soft keyboard using the decor view's window token.
    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
  }

}
