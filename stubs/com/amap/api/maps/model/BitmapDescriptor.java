// Stand-in for AMap's 3D map SDK (why, in AMap.java): a marker image, by drawable resource.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
