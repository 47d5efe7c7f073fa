package com.garneren.lib.nearby.map.base;

import android.content.Context;

import com.garneren.lib.lbs.LbsManager;
import com.garneren.lib.lbs.location.LocationException;
import com.garneren.lib.lbs.location.LocationListener;
import com.garneren.lib.lbs.location.bean.PascLocationData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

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
}
