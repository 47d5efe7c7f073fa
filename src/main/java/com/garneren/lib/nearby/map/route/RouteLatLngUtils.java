/*
 * Package-private helpers that turn AMap search LatLonPoint values into map LatLng values, one at
 * a time or as a new ArrayList in input order; a null list or element throws a
 * NullPointerException.
 */
package com.garneren.lib.nearby.map.route;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

class RouteLatLngUtils {
    public static int BUFFER_SIZE = 2048;

    /**
     * LatLng takes latitude first, so the getters are passed in that order.
     */
    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> latLonPoints) {
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (LatLonPoint p : latLonPoints) {
            LatLng ll = toLatLng(p);
            latLngs.add(ll);
        }
        return latLngs;
    }
}
