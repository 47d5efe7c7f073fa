// Stand-in for AMap's geocode search (the served search SDK's engine calls AMap's servers, which
// are not reachable, and its constructor throws where this app's callers expect none): names and
// points are looked up in the places of com/amap/api/services/places.json, and the answers come on
// the main thread as the SDK's do. The SDK's data classes are the served ones.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.Places;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public final class GeocodeSearch {
    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The context is ignored here; the SDK's constructor uses it, while this one does nothing.
     */
    public GeocodeSearch(Context context) {
    }

    public final void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The places whose name holds the query's name, in its city. */
    public final List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
        String name = query.getLocationName();
        if (name == null || name.trim().isEmpty()) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        List<GeocodeAddress> list = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            if (p.title.contains(name.trim()) && Places.inCity(p, query.getCity())) {
                GeocodeAddress a = new GeocodeAddress();
                a.setFormatAddress(p.city + p.address);
                a.setCity(p.city);
                a.setDistrict(p.district);
                a.setAdcode(p.adCode);
                a.setLatLonPoint(new LatLonPoint(p.lat, p.lng));
                list.add(a);
            }
        }
        return list;
    }

    /** The address of the nearest place, with the places within the query's radius, nearest first. */
    public final RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        if (query.getPoint() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        RegeocodeAddress address = new RegeocodeAddress();
        Places.Place nearest = null;
        int best = Integer.MAX_VALUE;
        List<PoiItem> around = new ArrayList<>();
        for (Places.Place p : Places.all()) {
            // The query's latLonType (GPS or AMAP) is never read, so a GPS point is measured as it
            // stands, where the SDK takes the coordinate type into account.
            int d = Places.distance(query.getPoint(), new LatLonPoint(p.lat, p.lng));
            if (d < best) {
                best = d;
                nearest = p;
            }
            if (d <= query.getRadius()) {
                PoiItem item = p.toPoiItem();
                item.setDistance(d);
                around.add(item);
            }
        }
        if (nearest != null) {
            address.setCity(nearest.city);
            address.setDistrict(nearest.district);
            address.setAdCode(nearest.adCode);
            address.setFormatAddress(nearest.city + nearest.address);
        }
        java.util.Collections.sort(around, new java.util.Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return a.getDistance() - b.getDistance();
            }
        });
        address.setPois(around);
        return address;
    }

    public final void getFromLocationNameAsyn(final GeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<GeocodeAddress> list = null;
                int code;
                try {
                    list = getFromLocationName(query);
                    code = AMapException.CODE_AMAP_SUCCESS;
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final GeocodeResult result = new GeocodeResult(query, list);
                final int c = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGeocodeSearched(result, c);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }

    public final void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeAddress address = null;
                int code;
                try {
                    address = getFromLocation(query);
                    code = AMapException.CODE_AMAP_SUCCESS;
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final RegeocodeResult result = new RegeocodeResult(query, address);
                final int c = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(result, c);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }
}
