/*
 * Uploads a face image with identity details for comparison and reports the outcome to a
 * face-compare view. Each subscription is kept in a per-instance CompositeDisposable so onDestroy
 * can cancel pending uploads. onDestroy then drops the view, and the null checks make any later
 * results be ignored.
 */
package com.garneren.business.enterprise.services.presenter;

import com.garneren.business.enterprise.services.api.FaceVerifyApi;
import com.garneren.business.enterprise.services.contract.AuthContract;
import com.garneren.business.enterprise.services.net.databean.AuthResultBean;
import com.garneren.business.face.presenter.FaceComparePresenter;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.net.upload.UploadListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class FacePresenter implements FaceComparePresenter {

    /**
     * Collects each upload subscription so onDestroy can cancel them all together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private AuthContract.FaceCompareView listener;

    public FacePresenter(AuthContract.FaceCompareView listener) {
        this.listener = listener;
    }

    @Override
    public void compareFaceAndId(byte[] imgBytes, String liveImgFast, String name, String certNo, String token) {
        // Upload progress is ignored; only the final AuthResultBean or a coded error reaches the
        // view.
        Disposable disposable = FaceVerifyApi.uploadFaceImages(imgBytes, liveImgFast, name, certNo, token, new UploadListener() {
            @Override
            public void progress(float percent, long current, long total, boolean done) {

            }
        }).subscribe(new Consumer<AuthResultBean>() {
            @Override
            public void accept(AuthResultBean result) {
                if (listener != null) {
                    listener.faceAndIdComparisonSucc(result);
                }
            }
        }, new BaseRespThrowableObserver() {
            @Override
            public void onV2Error(String code, String errMsg) {
                if (listener != null) {
                    listener.faceAndIdComparisonFail(code, errMsg);
                }
            }
        });
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        // clear() disposes every pending upload but leaves the container usable. isDisposed stays
        // false because dispose() is never called in this class.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
        listener = null;
    }
}
