/*
 * Base for drawing one route on an AMap. Subclasses set aMap and the start and end points and
 * supply the line style, then add lines and markers through addPolyline and addMarker. Lines are
 * kept in polylines so zoomToSpan can fit the camera to all their points; markers are added to the
 * map but not kept. The width, colour and icon getters give defaults a subclass may override.
 */
package com.garneren.lib.nearby.map.route;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.garneren.lib.nearby.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A route drawn on a map: its markers and lines, the start and end points, and the look of each
 * kind of line.
 */
public abstract class BaseRouteOverlay {
    protected final Context context;
    /**
     * This must be set before addPolyline or addMarker runs, since both call it without a null
     * check.
     */
    protected AMap aMap;
    protected LatLng startLatLng;
    protected LatLng endLatLng;
    /** Whether the route's markers show. */
    protected boolean visible = true;
    protected PolylineOptions overlayStyle;
    /**
     * Holds only the lines the map actually returned; zoomToSpan reads their points.
     */
    protected final List<Polyline> polylines = new ArrayList<>();

    public BaseRouteOverlay(Context context) {
        this.context = context;
    }

    /**
     * Each subclass answers the base PolylineOptions for its own route lines.
     */
    public abstract PolylineOptions getOverlayStyle();

    protected float getLineWidth() {
        return 18f;
    }

    protected int getRouteColor() {
        return Color.parseColor("#537edc");
    }

    protected int getDashedColor() {
        return Color.parseColor("#6db74d");
    }

    protected int getRailwayColor() {
        return Color.parseColor("#c45a3a");
    }

    protected BitmapDescriptor getLabelIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.nearby_ic_route_walk);
    }

    protected BitmapDescriptor getTransitIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.nearby_ic_route_bus);
    }

    protected BitmapDescriptor getTaxiIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.nearby_ic_route_taxi);
    }

    protected void addPolyline(PolylineOptions options) {
        // A null line or marker option is skipped, so callers can pass an optional part directly.
        if (options == null) {
            return;
        }
        Polyline polyline = aMap.addPolyline(options);
        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    protected void addMarker(MarkerOptions options) {
        if (options == null) {
            return;
        }
        aMap.addMarker(options);
    }

    /** Moves the camera to show the start, the end and every line of the route. */
    public void zoomToSpan() {
        // With no start or no map there is nothing to fit. endLatLng has no check of its own, so a
        // subclass sets it whenever it sets startLatLng.
        if (startLatLng == null || aMap == null) {
            return;
        }
        LatLngBounds.Builder b = new LatLngBounds.Builder().include(startLatLng).include(endLatLng);
        for (Polyline p : polylines) {
            for (LatLng point : p.getPoints()) {
                b.include(point);
            }
        }
        // The bounds cover both ends and every line point; 50 is the padding kept around them on
        // screen.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 50));
    }
}
