package com.garneren.business.user;

import java.util.Map;

/**
 * Result of one face check started by FaceCheckManager.startFaceCheck.
 */
public interface FaceCheckCallback {

    /**
     * @param params what the face-check service returned for the check (its signed result)
     */
    void onSuccess(Map<String, String> params);

    void onFailed();

    void onCancled();
}
