/*
 * Shows one place picked from a list on its own map. start packs the user's position, the place,
 * its list index and a title into the intent, and onInit reads them back. onInit draws the place's
 * marker, draws the user's marker when a position was passed, and wires the call and navigation
 * rows. The map view then follows the activity through onResume, onPause and onDestroy.
 */
package com.garneren.lib.nearby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.nearby.R;
import com.garneren.lib.nearby.utils.CommonUtils;
import com.garneren.lib.nearby.utils.RouteUtils;
import com.garneren.lib.widget.toolbar.PascToolbar;

/**
 * One place of a map page on its own map: its marker, name, distance and address, with call and
 * navigation.
 */
public class NearbyPoiMapDetailActivity extends BaseActivity {
    /**
     * start writes and onInit reads these keys, so both sides must change together.
     */
    private static final String EXTRA_CURRENT = "current";
    private static final String EXTRA_POI = "poi";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_TITLE = "title";

    /**
     * @param current  the user's position, or null when not located
     * @param position the place's index in the list it was picked from
     * @param title    the page title
     */
    public static void start(Activity activity, LatLonPoint current, PoiItem item, int position, String title) {
        activity.startActivity(new Intent(activity, NearbyPoiMapDetailActivity.class)
                .putExtra(EXTRA_CURRENT, current)
                .putExtra(EXTRA_POI, item)
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_TITLE, title));
    }

    private TextureMapView mapView;
    private PoiItem poi;
    private LatLonPoint current;

    @Override
    protected int layoutResId() {
        return R.layout.nearby_activity_poi_detail;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        poi = getIntent().getParcelableExtra(EXTRA_POI);
        current = getIntent().getParcelableExtra(EXTRA_CURRENT);
        PascToolbar toolbar = findViewById(R.id.nearby_title_bar);
        toolbar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        mapView = findViewById(R.id.nearby_search_map_view);
        // The map view is found and created before the place check below. That way onDestroy,
        // which uses it without a null check, still has a created view when the page finishes
        // early.
        mapView.onCreate(savedInstanceState);
        if (poi == null) {
            // Without a place there is nothing to show, so the page closes. The return keeps the
            // rest of setup from using the null poi.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(poi.getTitle());
        ((TextView) findViewById(R.id.address)).setText(RouteUtils.formatDistance(poi.getDistance()) + " | " + poi.getSnippet());
        AMap map = mapView.getMap();
        // The place's point is converted to the map's LatLng type, used for both its marker and
        // the camera.
        LatLng target = RouteUtils.toLatLng(poi.getLatLonPoint());
        map.addMarker(new MarkerOptions().position(target).title(poi.getTitle()).snippet(poi.getSnippet())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.nearby_ic_target_location_selected)));
        // The user's marker is added only when a position came in the intent.
        if (current != null) {
            map.addMarker(new MarkerOptions().position(RouteUtils.toLatLng(current))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.nearby_ic_current_location)));
        }
        // The camera centres on the place, not on the user, at zoom level 16.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 16));
        View call = findViewById(R.id.ll_call);
        // The call row is hidden when the place has no phone number, so a tap can only reach the
        // dialog with a non-empty number.
        call.setVisibility(TextUtils.isEmpty(poi.getTel()) ? View.GONE : View.VISIBLE);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showCallDialog(NearbyPoiMapDetailActivity.this, poi.getTel());
            }
        });
        findViewById(R.id.ll_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs a start point, so the tap does nothing when the user was not
                // located.
                if (current != null) {
                    // The empty mode string is what NearbyNavigationActivity.start takes as car.
                    NearbyNavigationActivity.start(NearbyPoiMapDetailActivity.this, current,
                            poi.getLatLonPoint(), "我的位置", poi.getTitle(), "");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view gets each lifecycle step of the activity so it can resume, pause and later
        // free its map.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
