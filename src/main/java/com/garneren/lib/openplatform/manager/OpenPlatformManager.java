/*
 * Lazily built single shared instance holding a public listener and a disposable container;
 * getInstance creates it on the first call and returns that same object on later calls.
 */
package com.garneren.lib.openplatform.manager;

import io.reactivex.disposables.CompositeDisposable;

public class OpenPlatformManager {


    private static OpenPlatformManager instance;
    public OpenPlatformListener listener;
    private CompositeDisposable disposables = new CompositeDisposable();


    private OpenPlatformManager() {
    }

    public static OpenPlatformManager getInstance() {
        if (instance == null) {
            instance = new OpenPlatformManager();

        }
        return instance;
    }



}
