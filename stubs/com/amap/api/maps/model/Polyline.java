// Stand-in for AMap's 3D map SDK (why, in AMap.java): a line on the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final Object map;
    private final PolylineOptions options;

    public Polyline(Object map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public boolean isDottedLine() {
        return options.isDottedLine();
    }

    public void remove() {
        com.amap.api.maps.MapAccess.removePolyline(map, this);
    }
}
