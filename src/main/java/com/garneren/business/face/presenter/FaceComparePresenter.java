package com.garneren.business.face.presenter;

/**
 * Sends a captured face to be compared with the identity on record.
 */
public interface FaceComparePresenter extends FaceBasePresenter {

    void compareFaceAndId(byte[] imgBytes, String liveImgFast, String name, String certNo, String token);

    void onDestroy();
}
