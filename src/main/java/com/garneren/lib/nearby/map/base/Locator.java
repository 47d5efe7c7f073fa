package com.garneren.lib.nearby.map.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.garneren.lib.base.permission.PermissionUtils;

import com.garneren.lib.lbs.LbsManager;
import com.garneren.lib.lbs.location.LocationException;
import com.garneren.lib.lbs.location.LocationListener;
import com.garneren.lib.lbs.location.bean.PascLocationData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

/**
 * The device position for the map pages, as one value or an error.
 */
public class Locator {

    /**
     * @param fresh true asks for a new fix; false answers the last fix when there is one
     */
    public static Observable<PascLocationData> locate(Context context, final boolean fresh) {
        return Observable.create(new ObservableOnSubscribe<PascLocationData>() {
            @Override
            public void subscribe(final ObservableEmitter<PascLocationData> emitter) {
                PascLocationData last = LbsManager.getInstance().getLastLocation();
                if (!fresh && last != null) {
                    emitter.onNext(last);
                    emitter.onComplete();
                    return;
                }
                LbsManager.getInstance().requestLocation(1000, new LocationListener() {
                    @Override
                    public void onLocationSuccess(PascLocationData data) {
                        emitter.onNext(data);
                        emitter.onComplete();
                    }

                    @Override
                    public void onLocationFailure(LocationException e) {
                        emitter.onError(e);
                    }
                });
            }
        });
    }

    /** What preparing the locator came to. */
    public enum PrepareStatus {
        /** Permission granted and a location provider on: locate now. */
        PERMISSION_GRANTED,
        /** Location is off: the location settings were opened; locate when the user is back. */
        OPEN_GPS_SETTING,
        /** The permission settings were opened; locate when the user is back. */
        OPEN_PERMISSION_SETTING,
        /** The user closed the prompt. */
        CANCEL_DIALOG,
        /** The permission was refused. */
        PERMISSION_NOT_GRANTED
    }

    public interface PrepareCallback {
        void onPrepareSuccess();

        void onPrepareFailure();
    }

    /**
     * Asks for the location permission, then checks that a location provider is on (opening the
     * location settings when none is); tells the callback and answers the status.
     */
    public static Observable<PrepareStatus> prepareLocator(final Activity activity, final PrepareCallback callback) {
        return PermissionUtils.request(activity, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .map(new Function<Boolean, PrepareStatus>() {
                    @Override
                    public PrepareStatus apply(Boolean granted) {
                        if (!granted) {
                            callback.onPrepareFailure();
                            return PrepareStatus.PERMISSION_NOT_GRANTED;
                        }
                        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                        if (lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            return PrepareStatus.OPEN_GPS_SETTING;
                        }
                        callback.onPrepareSuccess();
                        return PrepareStatus.PERMISSION_GRANTED;
                    }
                });
    }
}
