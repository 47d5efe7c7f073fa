/*
 * Keeps one pending FaceCheckCallback: startFaceCheck stores it and opens the face-check route,
 * and the first of onSuccess, onFailed or onCancled takes it out and calls it. A later outcome
 * finds none and is dropped, and a second start replaces a callback that never heard back.
 */
package com.garneren.business.user;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Map;

/**
 * Starts a face check for a service (appId) on the face-check page and hands its outcome to the
 * waiting callback once.
 */
public class FaceCheckManager {

    private FaceCheckCallback callback;

    public static FaceCheckManager getInstance() {
        return Holder.INSTANCE;
    }

    private FaceCheckManager() {
    }

    public void startFaceCheck(String appId, FaceCheckCallback callback) {
        this.callback = callback;
        ARouter.getInstance().build("/user/face/check").withString("appId", appId).navigation();
    }

    public void onSuccess(Map<String, String> params) {
        FaceCheckCallback c = take();
        if (c != null) {
            c.onSuccess(params);
        }
    }

    public void onFailed() {
        FaceCheckCallback c = take();
        if (c != null) {
            c.onFailed();
        }
    }

    public void onCancled() {
        FaceCheckCallback c = take();
        if (c != null) {
            c.onCancled();
        }
    }

    /**
     * Reading and clearing in one step is what makes each callback fire at most once.
     */
    private FaceCheckCallback take() {
        FaceCheckCallback c = callback;
        callback = null;
        return c;
    }

    private static final class Holder {
        private static final FaceCheckManager INSTANCE = new FaceCheckManager();
    }
}
