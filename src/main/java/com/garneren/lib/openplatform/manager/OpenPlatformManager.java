package com.garneren.lib.openplatform.manager;

import io.reactivex.disposables.a_2;

public class OpenPlatformManager {


    private static OpenPlatformManager instance;
    public OpenPlatformListener listener;
    private a_2 disposables = new a_2();


    private OpenPlatformManager() {
    }

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static OpenPlatformManager getInstance() {
        if (instance == null) {
            instance = new OpenPlatformManager();

        }
        return instance;
    }



}
