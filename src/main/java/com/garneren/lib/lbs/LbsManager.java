package com.garneren.lib.lbs;

import android.annotation.SuppressLint;
import android.content.Context;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.lbs.location.LocationException;
import com.garneren.lib.lbs.location.LocationListener;
import com.garneren.lib.lbs.location.bean.PascLocationData;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The device position through Android's location service, with its address from AMap's reverse
 * geocode, or else the device's geocoder.
 * The latest fix is kept for {@link #getLastLocation}.
 */
public class LbsManager {

    private static final LbsManager INSTANCE = new LbsManager();

    private PascLocationData lastLocation;

    private LbsManager() {
    }

    public static LbsManager getInstance() {
        return INSTANCE;
    }

    /**
     * The latest fix found by a request, or null before the first one.
     */
    public synchronized PascLocationData getLastLocation() {
        return lastLocation;
    }

    /**
     * Asks for one new fix, with updates at most every interval ms until the first comes; the
     * listener hears it on the main thread. Without a location provider or its permission the
     * listener hears a failure at once.
     */
    @SuppressLint("MissingPermission")
    public void requestLocation(long interval, final LocationListener listener) {
        final Context context = AppProxy.getInstance().getApplication();
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            listener.onLocationFailure(new LocationException("没有可用的定位服务"));
            return;
        }
        try {
            manager.requestLocationUpdates(provider, interval, 0, new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    manager.removeUpdates(this);
                    // The address lookups block, so they run off the main thread.
                    Single.fromCallable(() -> toLocationData(context, location))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(data -> {
                                synchronized (LbsManager.this) {
                                    lastLocation = data;
                                }
                                listener.onLocationSuccess(data);
                            });
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            listener.onLocationFailure(new LocationException("没有定位权限"));
        }
    }

    private static PascLocationData toLocationData(Context context, Location location) {
        PascLocationData data = new PascLocationData(location.getLatitude(), location.getLongitude());
        // AMap's reverse geocode gives the area code, which the device's geocoder lacks; the
        // device's address stands in only when AMap gives none.
        fillFromAmap(context, data);
        if (data.getCity() != null) {
            return data;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                data.setProvince(address.getAdminArea());
                data.setCity(address.getLocality());
                data.setDistrict(address.getSubLocality());
                data.setAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
                data.setAoiName(address.getFeatureName());
            }
        } catch (IOException | IllegalArgumentException e) {
            // the position stands without its address
        }
        return data;
    }

    /**
     * The address from AMap's reverse geocode, as AMap's location gives it: city, district,
     * address, area code, and the nearest place within 1 km as the area of interest.
     */
    private static void fillFromAmap(Context context, PascLocationData data) {
        try {
            RegeocodeAddress address = new GeocodeSearch(context).getFromLocation(new RegeocodeQuery(
                    new LatLonPoint(data.getLatitude(), data.getLongitude()), 1000, GeocodeSearch.AMAP));
            if (address == null) {
                return;
            }
            data.setProvince(address.getProvince());
            data.setCity(address.getCity());
            data.setDistrict(address.getDistrict());
            data.setAddress(address.getFormatAddress());
            data.setAdCode(address.getAdCode());
            if (address.getPois() != null && !address.getPois().isEmpty()) {
                data.setAoiName(address.getPois().get(0).getTitle());
            }
        } catch (AMapException e) {
            // the position stands without its address
        }
    }
}
