/*
 * Shows the detail page for one service hall: a map with one marker at the hall, its name,
 * distance, address, score, open state, hours, photo count, and a list of items whose phone
 * numbers can be called. onCreate reads the hall id and distance from the intent and sets up the
 * map, list and search toggle. It then starts a permission-gated location fix and a hall-detail
 * fetch, which run in parallel. The marker needs both results, so whichever finishes second adds
 * it. One CompositeDisposable and one Handler are shared and cleared in onDestroy.
 */
package com.garneren.lib.nearby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.lbs.location.bean.PascLocationData;
import com.garneren.lib.nearby.NearByManager;
import com.garneren.lib.nearby.NearbySearchType;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.adapter.LobbyDetailAdapter;
import com.garneren.lib.nearby.api.NearbyRepository;
import com.garneren.lib.nearby.bean.NearByLobbyDetailResp;
import com.garneren.lib.nearby.map.LocationPreparer;
import com.garneren.lib.nearby.map.base.Locator;
import com.garneren.lib.nearby.utils.CommonUtils;
import com.garneren.lib.nearby.utils.RouteUtils;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;
import com.garneren.lib.widget.loading.LoadingDialog;
import com.garneren.lib.widget.toast.PascToast;
import com.garneren.lib.widget.toolbar.PascToolbar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The page opens through this router path or through start(); either way it reads LOBBY_ID and
 * LOBBY_INSTANCE, which default to 0 when absent.
 */
@Route(path = "/nearby/map/affairDetial")
public class NearbyAffairMapDetialActivity
    extends BaseActivity
    implements View.OnClickListener {

    public static final String TAG = "NearbyLifeSer";

    TextureMapView mapView;
    RecyclerView listRecyclerView;
    PascToolbar toolbar;
    LobbyDetailAdapter adapter;
    LinearLayout searchItemLayout;

    AMap aMap;

    // 是否显示搜索项
    private boolean searchPanelShown;
    private Handler uiHandler;

    /**
     * User's position from the latest location fix; null until the first fix, and handed to the
     * POI map page as the start point.
     */
    private LatLonPoint currentPoint;

    private ImageButton backButton;

    /**
     * PoiItem attached to the hall marker; it becomes non-null once the marker is on the map,
     * which keeps later fixes from adding a second marker.
     */
    private PoiItem currentPoiItem;

    /**
     * Hall detail from the last successful fetch; every bottom-bar action returns early while it
     * is null.
     */
    NearByLobbyDetailResp lobbyDetail;

    /**
     * City sent with the hall name in the geocode query, so the name lookup is limited to that
     * city.
     */
    private String cityName = "绵阳市";

    private TextView titleView;
    private TextView instanceView;
    private TextView areaView;
    private TextView workView;
    private TextView timeView;

    private TextView scoreView;
    private RatingBar ratingBar;
    private TextView photosView;

    public static final String LOBBY_ID = "LOBBY_ID";
    public static final String LOBBY_INSTANCE = "LOBBY_INSTANCE";

    private LoadingDialog loadingDialog;

    // 当前选中的标注
    private Marker selectedMarker = null;

    // 当前查询类型
    private String[] searchTypes;

    // 搜索类型
    private int searchType = 0;

    private int lobbyId;
    /**
     * Distance passed in by the caller; bindLobbyDetail formats it for display, and it is copied
     * into the PoiItem sent to the POI map page.
     */
    private int lobbyInstance;


    /**
     * Replaced in onCreate by the manager's radius whenever that value is positive.
     */
    private int searchRadius = 20000;
    /**
     * Holds the permission, location and detail subscriptions so onDestroy can dispose them
     * together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Puts both ids into an explicit intent; the receiving page reads them back with 0 as the
     * default.
     */
    public static void start(Context context, int lobbyId, int lobbyInstance) {
        Intent intent = new Intent(context, NearbyAffairMapDetialActivity.class);
        intent.putExtra(LOBBY_ID, lobbyId);
        intent.putExtra(LOBBY_INSTANCE, lobbyInstance);
        context.startActivity(intent);
    }

    @Override
    protected int layoutResId() {
        return R.layout.nearby_activity_affair_detial_map;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarLightMode(this, true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = findViewById(R.id.nearby_search_map_view);

        listRecyclerView = findViewById(R.id.nearby_map_list_recycler_view);
        toolbar = findViewById(R.id.nearby_title_bar);
        findViewById(R.id.ll_location).setOnClickListener(this);
        findViewById(R.id.ll_call).setOnClickListener(this);
        findViewById(R.id.ll_error).setOnClickListener(this);
        findViewById(R.id.ll_search_item).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_appris).setOnClickListener(this);
         findViewById(R.id.ll_photo).setOnClickListener(this);

        // 消费点击事件
        findViewById(R.id.nearby_look_location_list_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        titleView = findViewById(R.id.title);
        instanceView = findViewById(R.id.instance);
        areaView = findViewById(R.id.area);
        workView = findViewById(R.id.work);
        timeView = findViewById(R.id.time);

        scoreView = findViewById(R.id.score);
        photosView = findViewById(R.id.photos);
        ratingBar = findViewById(R.id.ratingbar);

        searchItemLayout = findViewById(R.id.ll_search_item);

        if (NearByManager.getInstance().getRadius() > 0) {
            searchRadius = NearByManager.getInstance().getRadius();
        }
        // Created before the enable check so onDestroy can clear it even when the page finishes at
        // once.
        uiHandler = new Handler();
        // The map view gets onCreate with the saved state before setupMap calls getMap(), and
        // before the early finish, so the onDestroy forwarding acts on a created view.
        mapView.onCreate(savedInstanceState);

        // When nearby features are off, the page closes right away and skips reading the intent,
        // setting up the map and making both requests.
        if (!NearByManager.getInstance().enable()) {
            finish();
            return;
        }

        lobbyId = getIntent().getIntExtra(LOBBY_ID, 0);
        lobbyInstance = getIntent().getIntExtra(LOBBY_INSTANCE, 0);

        readSearchType();

        initExtra();
        setupMap();
        setupRecyclerView();
        setupSearchToggle();


        toolbar = findViewById(R.id.nearby_title_bar);
        backButton = toolbar.getBackButton();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setUnderLineVisible(false);

        // 标题
        String.format(getString(R.string.nearby_tab_bottom_sheet_tips), titleView);

        // Neither request waits for the other; the marker logic handles either one finishing
        // first.
        requestLocation();
        getSearchLobby(lobbyId);

    }

    private void setupSearchToggle() {
        findViewById(R.id.fl_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchPanelShown) {
                    setSearchPanelVisible(false);
                } else {
                    setSearchPanelVisible(true);
                }
            }
        });
    }

    // 读取传递的搜索类型
    private void readSearchType() {
        // Starts at the first type; a text extra takes priority over a code extra, and a code
        // extra is first mapped to its text.
        searchType = 0;
        if (getIntent() != null && getIntent().getExtras() != null) {
            String searchTypeTxt = getIntent().getExtras().getString("searchTypeByTxt");
            String searchTypeCode = getIntent().getExtras().getString("searchTypeByCode");

            if (!TextUtils.isEmpty(searchTypeTxt)) {
                searchType = findSearchTypeIndex(searchTypeTxt);
            } else if (!TextUtils.isEmpty(searchTypeCode)) {
                String typeTxt = NearbySearchType.getTypeTextByCode(searchTypeCode);
                searchType = findSearchTypeIndex(typeTxt);
            }
        }
    }

    /**
     * Returns the first index whose entry starts with the text, scanning every entry except the
     * last. It returns 0 for a null array, one with fewer than two entries, or no match. For
     * example, {"Bank", "Hospital", "All"} with "Hos" gives 1, and "All" gives 0 because the last
     * entry is never checked.
     */
    private int findSearchTypeIndex(String searchTypeTxt) {
        if (searchTypes != null && searchTypes.length > 1) {
            for (int i = 0; i < searchTypes.length - 1; i++) {
                if (!TextUtils.isEmpty(searchTypes[i]) && searchTypes[i].startsWith(searchTypeTxt)) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void setupMap() {
        aMap = mapView.getMap();
        // 设置点击标注事件监听
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Markers carry their PoiItem through setObject; returning false for a marker
                // without one leaves the tap to the map's default handling.
                PoiItem item = (PoiItem) marker.getObject();
                if (item == null) {
                    return false;
                }
                // Tapping the hall marker again only re-centres the camera on this PoiItem's
                // point, which was built from currentPoint.
                if (item == currentPoiItem) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(RouteUtils.toLatLng
                        (item.getLatLonPoint()), 16.0F));
                    return true;
                }

                // 改变之前选中Marker图标 为默认图标
                if (selectedMarker != null) {
                    selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.nearby_ic_map_mark_default));
                }

                // 改变当前选中的的Marker的图标，保存
                selectedMarker = marker;
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.nearby_ic_target_location_selected));
                // Returning true consumes the tap after the icon swap and camera move.
                moveToPoi(item);
                return true;
            }
        });

        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // When the map finishes loading, the camera jumps to this fixed point at zoom 16.
                double latitude = 722.61667;
                double lonitude = 7114.06667;
                LatLng latLng = new LatLng(latitude, lonitude);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0F));
            }
        });


        // Hides the on-screen zoom buttons.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setLogoBottomMargin(-100);
    }

    private void requestLocation() {
        // Runs only after the permission check grants access; without a network it shows a toast
        // and requests no fix.
        final Runnable locationRunnable = new Runnable() {
            @Override
            public void run() {
                if (!CommonUtils.isNetworkAvailable(NearbyAffairMapDetialActivity.this)) {
                    PascToast.with(NearbyAffairMapDetialActivity.this)
                        .setMessage(getResources().getString(R.string.nearby_network_unavailable)).show();
                } else {
                    // Each emitted fix overwrites currentPoint; the null check on currentPoiItem
                    // in saveLocation keeps the marker from being added twice.
                    disposables.add(Locator.locate(NearbyAffairMapDetialActivity.this, true)
                        .subscribeWith(new io.reactivex.observers.DisposableObserver<PascLocationData>() {
                            @Override
                            public void onNext(PascLocationData locationData) {
                                saveLocation(locationData);
                            }

                            public void saveLocation(PascLocationData locationData) {
                                // Saves the fix; when the hall detail arrived first, its marker
                                // is added now.
                                currentPoint = new LatLonPoint(locationData.getLatitude(), locationData
                                    .getLongitude());
                                if (lobbyDetail != null && currentPoiItem == null) {
                                    addCurrentLocationMarker(new LatLng(lobbyDetail.latitude, lobbyDetail.longitude));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                Log.e(TAG, "onError: throwable " + t);
                                // After a failed fix currentPoint stays null, so no marker is
                                // added and the POI map page is later given a null start point.
                                showLocationError();
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
                }
            }
        };
        disposables.add(
            LocationPreparer
                .prepare(this)
                .subscribe(new Consumer<Locator.PrepareStatus>() {
                    @Override
                    public void accept(Locator.PrepareStatus allGranted) throws Exception {
                        handlePrepareStatus(allGranted);
                    }

                    public void handlePrepareStatus(Locator.PrepareStatus allGranted) throws Exception {
                        // PERMISSION_GRANTED switches to the UI thread before locating. A
                        // cancelled dialog counts as a denial and closes the page. Any other
                        // status is ignored.
                        switch (allGranted) {
                            case PERMISSION_GRANTED:
                                runOnUiThread(locationRunnable);
                                break;
                            case CANCEL_DIALOG:
                            case PERMISSION_NOT_GRANTED:
                                showPermissionDenied();
                                break;
                            default:
                        }
                    }
                }));
    }

    // Tells of a failed location fix; unlike a denied permission, the page stays open.
    private void showLocationError() {
        PascToast.with(NearbyAffairMapDetialActivity.this).setMessage("定位失败").show();
    }

    private void showPermissionDenied() {
        PascToast.with(NearbyAffairMapDetialActivity.this)
            .setMessage("没有定位权限 无法使用该功能").show();
        finish();
    }

    /**
     * Adds a flat marker at latLng, which both callers set to the hall's coordinates. Anchor (0.5,
     * 1) pins the bottom centre of the icon to the point. The marker is tagged with a PoiItem
     * built from the user's location.
     */
    private void addCurrentLocationMarker(final LatLng latLng) {
        // No marker is added while currentPoint is null; the first location fix adds it once the
        // hall detail is loaded.
        if (currentPoint == null) {
            return;
        }

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 1);
        markerOptions.position(latLng);
        markerOptions.setFlat(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.nearby_ic_map_mark_default));

        Marker marker = aMap.addMarker(markerOptions);

        // 当前定位信息
        currentPoiItem = new PoiItem("current", currentPoint, "目前你所在的位置", "当前位置");
        currentPoiItem.setDistance(0);
        currentPoiItem.setTel("无");

        marker.setObject(currentPoiItem);


        // The camera move waits 500 ms on uiHandler; onDestroy clears that handler, so the move
        // never runs after the page is gone.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0F));
            }
        }, 500);

    }

    /**
     * Asks before dialling: confirm dismisses the dialog and then calls, close only dismisses. The
     * context must be an AppCompatActivity because the dialog is shown through its support
     * fragment manager.
     */
    private void showCallConfirm(final Context context, final String phone) {
        new ConfirmDialogFragment.Builder()
            .setDesc(phone)
            .setCloseText("取消").setConfirmText("呼叫")
            .setOnConfirmListener(new OnConfirmListener<ConfirmDialogFragment>() {
                @Override
                public void onConfirm(ConfirmDialogFragment confirmDialogFragment) {
                    confirmDialogFragment.dismiss();
                    CommonUtils.callPhone(context, phone);
                }
            })
            .setOnCloseListener(new OnCloseListener<ConfirmDialogFragment>() {
                @Override
                public void onClose(ConfirmDialogFragment confirmDialogFragment) {
                    confirmDialogFragment.dismiss();
                }
            })
            .build().show(((AppCompatActivity) context).getSupportFragmentManager(), "");
    }

    /**
     * Orders PoiItems by ascending distance through subtraction; for example, 300 against 800
     * gives -500, so the first item sorts first.
     */
    Comparator distanceComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            PoiItem item1 = (PoiItem) o1;
            PoiItem item2 = (PoiItem) o2;
            return compareDistance(item1, item2);
        }

        public int compareDistance(PoiItem item1, PoiItem item2) {
            return item1.getDistance() - item2.getDistance();
        }
    };

    private void setupRecyclerView() {
        listRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; bindLobbyDetail replaces the data once the hall detail arrives.
        adapter = new LobbyDetailAdapter(this, new ArrayList<NearByLobbyDetailResp.NearByLobbyDetial>());

        listRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NearByLobbyDetailResp.NearByLobbyDetial item =
                    (NearByLobbyDetailResp.NearByLobbyDetial) adapter.getData().get(position);
                // Items without a phone number get a toast instead of the call dialog.
                if (!TextUtils.isEmpty(item.tel)) {
                    showCallConfirm(NearbyAffairMapDetialActivity.this, item.tel);
                } else {
                    ToastUtils.toastMsg("电话号码不能为空");
                }

            }

        });

    }

    private void moveToPoi(PoiItem item) {
        if (item == null) {
            return;
        }
        String distanceTxt;
        DecimalFormat df = new DecimalFormat("0.0");
        // Distances above 1000 switch to kilometres with one decimal, so 1500 becomes "1.5km";
        // exactly 1000 stays "1000m" because the test is strictly greater.
        if (item.getDistance() > 1000) {
            distanceTxt = df.format(item.getDistance() / 1000f) + "km";
        } else {
            distanceTxt = item.getDistance() + "m";
        }

        LatLng latLng = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint()
            .getLongitude());
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0F));
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarLightMode(this, true);
        // The map view receives each lifecycle call, here and in the overrides below, so it can
        // resume, pause, free memory and save its state with the page.
        mapView.onResume();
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
        // clear() disposes the pending subscriptions so none of their callbacks reach views after
        // the page is destroyed.
        disposables.clear();
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    public void showLoading(String s) {
        // A single dialog is created lazily and reused; later calls only update its text and show
        // it if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, s);
        }
        loadingDialog.setContent(s);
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

    public void getSearchLobby(int lobbyId) {
        // The loading dialog stays up until one of the two consumers below dismisses it.
        showLoading("搜索中");
        disposables.add(
            NearbyRepository.fetchHallDetail(lobbyId).subscribe(new Consumer<NearByLobbyDetailResp>() {
                @Override
                public void accept(NearByLobbyDetailResp lobbyResp) throws Exception {
                    handleDetail(lobbyResp);
                }

                public void handleDetail(NearByLobbyDetailResp lobbyResp) throws Exception {
                    dismissLoading();

                    if (lobbyResp != null) {
                        // Stored before binding because bindLobbyDetail and the bottom-bar actions
                        // read this field.
                        lobbyDetail = lobbyResp;

                        bindLobbyDetail();
                    } else {
                        ToastUtils.showToast("获取大厅详情失败");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    dismissLoading();

                    // A failure is reported only while the network is up; when offline, the dialog
                    // just closes.
                    if (CommonUtils.isNetworkAvailable(NearbyAffairMapDetialActivity.this)) {
                        ToastUtils.showToast("获取大厅详情失败");
                    }
                }
            }));
    }


    private void setSearchPanelVisible(boolean visible) {
        if (visible) {
            searchPanelShown = true;
            searchItemLayout.setVisibility(View.VISIBLE);
        } else {
            searchPanelShown = false;
            searchItemLayout.setVisibility(View.GONE);
        }
    }

    private void bindLobbyDetail() {
        if (lobbyDetail == null)
            return;

        // location
        LatLng location = new LatLng(lobbyDetail.latitude, lobbyDetail.longitude);
        // Adds the marker only if a location fix has already arrived; otherwise the first fix adds
        // it.
        addCurrentLocationMarker(location);

        titleView.setText(lobbyDetail.hallName); // 名称

        // 距离
        String instanceTxt;
        DecimalFormat df = new DecimalFormat("0.0");
        // 1500 shows "1.5公里" and 800 shows "800米"; exactly 1000 stays in metres because the test
        // is strictly greater.
        if (lobbyInstance > 1000) {
            instanceTxt = df.format(lobbyInstance / 1000f) + "公里";
        } else {
            instanceTxt = lobbyInstance + "米";
        }
        instanceView.setText(instanceTxt);

        areaView.setText(lobbyDetail.hallAddress);

        //综合评分
        scoreView.setText(lobbyDetail.commentScore + "");
        // The same score drives both the number text and the star rating.
        ratingBar.setRating(lobbyDetail.commentScore);

        // Only the exact string "true" means resting; any other value, including null, shows as
        // working.
        if ("true".equals(lobbyDetail.restBool)) {
            workView.setText("休息中");
        } else {
            workView.setText("办公中");
        }

        // 办公时间
        timeView.setText(lobbyDetail.workDate + " " + lobbyDetail.workTime);


        // The photo count comes from the comma-separated list, so "a.jpg,b.jpg" shows "(2)张"; an
        // empty value leaves the text unchanged.
        if (!TextUtils.isEmpty(lobbyDetail.hallImgs)) {
            String[] imgs = lobbyDetail.hallImgs.split(",");
            photosView.setText("(" + imgs.length + ")张");
        }

        // A null or empty item list resets the adapter to an empty list.
        if (lobbyDetail.items != null && lobbyDetail.items.size() > 0) {
            adapter.setNewData(lobbyDetail.items);
        } else {
            adapter.setNewData(new ArrayList<NearByLobbyDetailResp.NearByLobbyDetial>());
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_search) {
            if (searchItemLayout.getVisibility() == View.VISIBLE) {
                searchItemLayout.setVisibility(View.GONE);
            } else {
                searchItemLayout.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.ll_location) {
            // Each action below returns early until the hall detail has loaded.
            if (lobbyDetail == null)
                return;
            // Looks up coordinates from the hall name rather than using the detail's latitude and
            // longitude.
            geocodeAndShowPoi(lobbyDetail.hallName);
        } else if (v.getId() == R.id.ll_call) {
            if (lobbyDetail == null)
                return;
            CommonUtils.showCallDialog(this, lobbyDetail.hallTel);

        } else if (v.getId() == R.id.ll_error) {
            if (lobbyDetail == null)
                return;
            AffairMapErrorActivity.start(this, lobbyDetail);
        } else if (v.getId() == R.id.ll_share) {
            if (lobbyDetail == null)
                return;
        } else if (v.getId() == R.id.ll_appris) {
            if (lobbyDetail == null)
                return;
            AffairMapAppraiseActivity.start(this,lobbyDetail);
        } else if (v.getId() == R.id.ll_photo) {
            if (lobbyDetail == null)
                return;

            if (TextUtils.isEmpty(lobbyDetail.hallImgs)) {
                ToastUtils.toastMsg("现场图片为空");
                return;
            }

            // split drops trailing empty strings, so a value made only of commas gives an empty
            // list and is caught by the check below.
            List<String> imgs = Arrays.asList(lobbyDetail.hallImgs.split(","));
            if(imgs.size() <= 0) {
                ToastUtils.toastMsg("现场图片为空");
                return;
            }

            // Arrays.asList returns a fixed-size view, so the images are copied into an ArrayList
            // of their own for the preview page.
            ArrayList<String> lists = new ArrayList<>(imgs);

            PreviewImgActivity.start(this, lists);
        }
    }

    private void geocodeAndShowPoi(String hallName) {
        // The dialog stays up until the asynchronous geocode callback arrives.
        showLoading("搜索中");
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                dismissLoading();
                // Only code 1000 with a non-empty address list opens the POI page; any other
                // outcome just closes the dialog with no message.
                if (i == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                        && geocodeResult.getGeocodeAddressList().size() > 0) {
                        // Takes position, adcode and city from the first geocoded address, and
                        // name, phone and distance from the hall detail and the value passed in.
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        PoiItem item = new PoiItem(address.getAdcode(), address.getLatLonPoint(),
                            lobbyDetail.hallName, address.getFormatAddress());
                        item.setTel(lobbyDetail.hallTel);
                        item.setDistance(lobbyInstance);
                        item.setCityName(address.getCity());
                        NearbyPoiMapDetailActivity.start(NearbyAffairMapDetialActivity.this,
                            currentPoint, item,0,"政务服务地图");
                    }
                }
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }
        });
        // Pairs the hall name with cityName; results arrive in onGeocodeSearched above.
        GeocodeQuery query = new GeocodeQuery(hallName, cityName);
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    private void initExtra() {
    }


}
