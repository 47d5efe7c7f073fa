// Stand-in for AMap's 3D map SDK (why, in AMap.java): a marker on the map.
package com.amap.api.maps.model;

public final class Marker {
    private final Object map;
    private final MarkerOptions options;
    private BitmapDescriptor icon;
    private Object object;

    public Marker(Object map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    /**
     * Only stores the icon for getIcon; AMap's Marker also has setPosition, which this stub lacks,
     * so getPosition always gives the options' position.
     */
    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void remove() {
        com.amap.api.maps.MapAccess.removeMarker(map, this);
    }
}
