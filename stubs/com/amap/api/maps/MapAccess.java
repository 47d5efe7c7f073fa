// Stand-in for AMap's 3D map SDK (why, in AMap.java): lets the model objects reach their map.
package com.amap.api.maps;

import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

public final class MapAccess {
    public static void removeMarker(Object map, Marker marker) {
        ((AMap) map).removeMarker(marker);
    }

    public static void removePolyline(Object map, Polyline polyline) {
        ((AMap) map).removePolyline(polyline);
    }
}
