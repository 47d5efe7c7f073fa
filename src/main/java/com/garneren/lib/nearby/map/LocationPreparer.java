/*
 * Static prepare step that delegates to Locator.prepareLocator for the given Activity and returns
 * its Observable of PrepareStatus, passing a callback whose success and failure methods do
 * nothing.
 */
package com.garneren.lib.nearby.map;

import android.app.Activity;

import com.garneren.lib.nearby.map.base.Locator;

import io.reactivex.Observable;

public class LocationPreparer {
    public static Observable<Locator.PrepareStatus> prepare(Activity activity) {
        return Locator.prepareLocator(activity, new Locator.PrepareCallback() {
            @Override
            public void onPrepareSuccess() {
            }

            @Override
            public void onPrepareFailure() {
            }
        });
    }

}
