package com.garneren.business.face.contract;

import android.graphics.Bitmap;

public interface FaceVerifyContract {

    /**
     * What face detection ends in: a captured face, or a failure (the time ran out).
     */
    interface FaceVerifyCallback {

        void toNextActivity(Bitmap bitmap);

        void toFailedActivity(String msg);
    }
}
